package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

/** The advance widths of the glyphs of a TrueType program ('hmtx' table), in font units. */
final class MetricsTable {
    private float[] advances;

    MetricsTable(TrueTypeParser parser, int metricCount, int glyphCount) throws IOException {
        advances = new float[Math.max(glyphCount, 0)];
        if (parser.getTableOffset(PathFlags.tagHash9) < 4 * metricCount || metricCount <= 0) {
            return;
        }
        float advance = 0;
        for (int i = 0; i < advances.length; i++) {
            // glyphs after the last metric keep its advance
            if (i < metricCount) {
                advance = parser.readUnsignedShort();
                parser.skip(2);
            }
            advances[i] = advance;
        }
    }

    float getValue(int glyph) {
        return glyph >= 0 && glyph < advances.length ? advances[glyph] : 0;
    }

    void setValue(int glyph, float advance) {
        if (glyph >= 0 && glyph < advances.length) {
            advances[glyph] = advance;
        }
    }
}

package com.bravavex.jpdf.font.glyph;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.font.truetype.TrueTypeGlyphs;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A java.awt font over an embedded font program whose glyphs are chosen by
 * glyph index or CID: a TrueType program (simple or CIDFontType2 font) or a
 * CID-keyed CFF program. Glyphs are drawn at size 1, y down.
 */
public class CidFontProgram extends AbstractFont {
    private final FontFile program;
    private final float ascent;
    private final float descent;
    private final float leading;

    /**
     * @param ascent the height above the baseline at size 1
     * @param descent the depth below the baseline at size 1
     * @param leading the line gap at size 1
     */
    public CidFontProgram(FontFile program, Map attributes, float ascent, float descent, float leading) {
        super(attributes);
        this.program = program;
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
    }

    /** Tells whether the TrueType program maps character codes to glyphs by glyph name. */
    public boolean hasCidMap() {
        return program instanceof TrueTypeGlyphs && ((TrueTypeGlyphs) program).hasCharMap();
    }

    /** The glyph that draws a character code, 0 if the program has none for it. */
    public int getGlyphIndex(int code) {
        if (program instanceof TrueTypeGlyphs) {
            return ((TrueTypeGlyphs) program).getAdvanceWidth(code);
        }
        return program.hasGlyph(code) ? code : 0;
    }

    protected Glyph readGlyphData(int glyphCode) throws FontFormatException {
        Glyph glyph = program.getGlyph(glyphCode);
        if (glyph == null) {
            return null;
        }
        AffineTransform matrix = program.getFontMatrix();
        GeneralPath path = new GeneralPath(glyph.path);
        path.transform(matrix);
        // TrueType glyph bounds are not kept in glyph space: measure the outline
        Rectangle2D bounds = program instanceof TrueTypeGlyphs ? path.getBounds2D()
            : matrix.createTransformedShape(glyph.bounds).getBounds2D();
        return new Glyph(path, bounds);
    }

    protected Font deriveFontFromAttributes(Map attributes) {
        return new CidFontProgram(program, attributes, ascent, descent, leading);
    }

    float getCharAdvance(int glyphCode) {
        try {
            Rectangle2D bounds = getGlyphBounds(glyphCode);
            return bounds == null ? 0 : (float) Math.max(bounds.getMaxX(), 0);
        } catch (FontFormatException e) {
            return 0;
        }
    }

    public FontFile getFontProgram() {
        return program;
    }

    public CharEncoding getEncoding() {
        return program.getHeader();
    }

    float getLeading() {
        return leading;
    }

    float getAscent() {
        return ascent;
    }

    float getDescent() {
        return descent;
    }

    public int getMissingGlyphCode() {
        return 0;
    }
}

package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The metrics of a standard font: the glyph names and widths of the font
 * itself, the codes an encoding gives those glyphs, and the bounding box and
 * heights measured on the java.awt font that stands for it.
 */
public final class FontProgram {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final Font font;
    private final int flags;
    private final Map widths;
    private final String[] names = new String[256];

    /**
     * @param font the java.awt font at 1000 points
     * @param widths the width of each glyph of the font, by glyph name
     * @param encoding the encoding whose codes name the glyphs
     * @param flags the font descriptor flags of the font
     */
    public FontProgram(Font font, Map widths, CharEncoding encoding, int flags) {
        this.font = font;
        this.widths = widths;
        this.flags = flags;
        HashMap byValue = new HashMap();
        for (Object name : widths.keySet()) {
            byValue.putIfAbsent(Integer.valueOf(CharEncoding.valueOfName((String) name)), name);
        }
        for (int code = 0; code < 256; code++) {
            names[code] = (String) byValue.get(Integer.valueOf(encoding.lookup(code)));
        }
    }

    /** The name of the glyph the encoding gives a code, null if the font has none. */
    public String nameFor(int code) {
        return code >= 0 && code < names.length ? names[code] : null;
    }

    /** The width of a glyph in 1/1000 of the text size. */
    public int codeFor(String name) {
        return ((Integer) widths.get(name)).intValue();
    }

    public int getFlags() {
        return flags;
    }

    /** The bounding box of the glyphs, y up, in 1/1000 of the text size. */
    public Rectangle2D getBounds() {
        Rectangle2D box = font.getMaxCharBounds(CONTEXT);
        return new Rectangle2D.Double(box.getMinX(), -box.getMaxY(), box.getWidth(), box.getHeight());
    }

    public float getAscent() {
        return font.getLineMetrics("H", CONTEXT).getAscent();
    }

    public float getDescent() {
        return -font.getLineMetrics("H", CONTEXT).getDescent();
    }

    /** The height of the capital H. */
    public float getCapHeight() {
        return (float) -font.createGlyphVector(CONTEXT, "H").getVisualBounds().getMinY();
    }
}

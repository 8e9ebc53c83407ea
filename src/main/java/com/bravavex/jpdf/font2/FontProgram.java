package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;

/**
 * The metrics of a standard font, measured on the java.awt font that stands
 * for it: the glyphs of its built-in encoding (named uniXXXX after their
 * Unicode value), their codes and widths, and the font's bounding box.
 */
public final class FontProgram {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final Font font;
    private final int flags;
    private final LinkedHashMap codes = new LinkedHashMap();

    /**
     * @param font the java.awt font at 1000 points
     * @param encoding the font's built-in encoding
     * @param flags the font descriptor flags of the font
     */
    public FontProgram(Font font, CharEncoding encoding, int flags) {
        this.font = font;
        this.flags = flags;
        for (int code = 0; code < 256; code++) {
            int value = encoding.lookup(code);
            if (value != 0) {
                codes.put(nameOf(value), Character.valueOf((char) code));
            }
        }
    }

    private static String nameOf(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return "uni0000".substring(0, 7 - hex.length()) + hex;
    }

    /** The names of the glyphs of the built-in encoding. */
    public Object[] names() {
        return codes.keySet().toArray();
    }

    /** The code of a glyph in the built-in encoding. */
    public char charFor(String name) {
        Character code = (Character) codes.get(name);
        return code == null ? '\uFFFF' : code.charValue();
    }

    /** The width of a glyph in 1/1000 of the text size. */
    public int codeFor(String name) {
        int value = Integer.parseInt(name.substring(3), 16);
        GlyphVector glyphs = font.createGlyphVector(CONTEXT, new char[] { (char) value });
        return Math.round(glyphs.getGlyphMetrics(0).getAdvance());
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

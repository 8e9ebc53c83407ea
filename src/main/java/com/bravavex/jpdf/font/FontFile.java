package com.bravavex.jpdf.font;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A parsed font program (TrueType glyphs, Type 1 or CFF charstrings): its
 * glyph outlines, glyph names and built-in encoding.
 */
public interface FontFile {
    /** The bounds of a glyph that has no width. */
    Rectangle2D EMPTY_BOUNDS = new Rectangle2D.Float();

    /** The outline of the glyph of a code, the default glyph for an unknown code. */
    Glyph getGlyph(int code) throws FontFormatException;

    /**
     * getGlyph returns the default glyph for an unknown code, so its result alone does not show
     * whether the code is known.
     */
    boolean hasGlyph(int code);

    /** Maps glyph space to text space of size 1, y down. */
    AffineTransform getFontMatrix();

    /** The code of the glyph shown for codes the program lacks. */
    int getMissingGlyphCode();

    /** The number of glyphs of the program. */
    int getGlyphCount();

    /** The code of the glyph at an index, in hex. */
    String getGlyphName(int index);

    String getStyleName();

    /** The encoding built into the program. */
    CharEncoding getHeader();
}

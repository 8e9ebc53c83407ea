package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.awt.Font;
import java.util.Map;

/**
 * The java.awt font a PDF font is drawn with: a logical font for a font
 * whose program is not embedded, or (in subclasses) a font over the
 * embedded program.
 */
public class BaseFont extends Font {

    public BaseFont(Map attributes) {
        super(attributes);
    }

    /** The encoding built into the font program, null for a logical font. */
    public CharEncoding getEncoding() {
        return null;
    }
}

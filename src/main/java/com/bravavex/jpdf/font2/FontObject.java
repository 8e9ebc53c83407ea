/*
 * Implements a font dictionary object with type code 0x2104 that reports itself as non-standard.
 * It takes its default encoding from the AWT font, using DEFAULT_ENCODING when that font is not a
 * BaseFont or supplies no encoding.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.glyph.BaseFont;

import java.awt.Font;
import java.io.IOException;

public final class FontObject extends AbstractFont implements DictionaryObject {
    public int getTypeCode() {
        return 0x2104;
    }

    /**
     * When inverted is set, this accepts any odd type code. Otherwise it accepts exactly 0x2104.
     */
    public static boolean matches(PdfValue mode) {
        int arg1 = mode.getTypeCode();

        if (inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x2104) return true;
        return false;
    }

    public FontObject() {
    }

    /**
     * Copies only what the AbstractFont copy constructor copies, because this class declares no
     * fields of its own.
     */
    public FontObject(FontObject object) {
        super(object);
    }

    public boolean isStandard() {
        return false;
    }

    public PdfValue copy() {
        return new FontObject(this);
    }

    public CharEncoding createDefaultFont() throws PdfException, IOException {
        Font awtFont = getFont();

        // A non-BaseFont has no encoding to ask for, so the default is returned before the cast
        // below.
        if (!inverted && !(awtFont instanceof BaseFont)) return FontLoader.get(PdfNames.DEFAULT_ENCODING);

        CharEncoding font = ((BaseFont) awtFont).getEncoding();

        if (inverted) return font;
        return font != null ? font : FontLoader.get(PdfNames.DEFAULT_ENCODING);
    }
}

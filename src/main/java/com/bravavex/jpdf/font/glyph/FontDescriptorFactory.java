/*
 * Picks a standard PDF font name from the family name and style of a java.awt font, then returns a
 * new font dictionary set up with that name. One shared instance serves every call.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.CachedFontObject;

import java.awt.Font;
import java.io.IOException;
import java.util.Locale;

/**
 * Makes the PDF font dictionary a java.awt font is written with: the
 * standard font (Courier, Times or Helvetica, in the font's style) closest
 * to it.
 */
public final class FontDescriptorFactory {
    private static final FontDescriptorFactory instance = new FontDescriptorFactory();

    public static FontDescriptorFactory getInstance() {
        return instance;
    }

    private FontDescriptorFactory() {
    }

    public AbstractFont getFont(Font font) throws PdfException, IOException {
        String family = font.getFamily(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
        String name;
        String bold;
        String italic;
        // This check comes first, so a family such as "DejaVu Sans Mono" becomes Courier even
        // though it also contains "sans". A family with "serif" but no "sans" falls to Times.
        if (family.indexOf("mono") >= 0 || family.indexOf("courier") >= 0) {
            name = "Courier";
            bold = "Bold";
            italic = "Oblique";
        } else if (family.indexOf("serif") >= 0 && family.indexOf("sans") < 0 || family.indexOf("times") >= 0) {
            name = "Times";
            bold = "Bold";
            italic = "Italic";
        } else {
            name = "Helvetica";
            bold = "Bold";
            italic = "Oblique";
        }
        // A bold italic Times font gives "Times-BoldItalic" and a plain one "Times-Roman". Plain
        // Courier and Helvetica keep their bare names.
        String style = (font.isBold() ? bold : "") + (font.isItalic() ? italic : "");
        if (style.length() > 0) {
            name = name + '-' + style;
        } else if (name.equals("Times")) {
            name = "Times-Roman";
        }

        CachedFontObject dictionary = new CachedFontObject();
        dictionary.setUp(PdfName.of("/" + name));
        return dictionary;
    }
}

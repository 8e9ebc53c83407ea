package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Width table that falls back on the given character map when the font
 * has no widths array.
 */
public final class SimpleWidthTable extends WidthTable {
    public SimpleWidthTable(CachedFontObject fontDescriptor,
                            FontProgram charMap) throws PdfException, IOException {
        super(fontDescriptor);
        boolean e = AbstractFont.inverted;
        // When the superclass already loaded a widths array, charMap is not consulted.
        if(!e) { if(this.widths != null) {
            return;
        }
        }
        this.loadWidths(charMap);
    }
}

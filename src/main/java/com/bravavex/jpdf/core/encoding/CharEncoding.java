package com.bravavex.jpdf.core.encoding;

import com.bravavex.dialog.CharCodes;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.font.map.render.IntBuffer;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.GlyphMap;

import java.io.IOException;

/**
 * A font encoding: turns the codes of a string, one code at a time, into the
 * values a font draws (Unicode values for simple encodings, CIDs or glyph
 * indices for CMaps).
 */
public abstract class CharEncoding {

    /**
     * Reads the code that starts at offset in text and appends its value(s) to
     * out; {@link #getConsumed()} then tells how many characters the code took.
     */
    public abstract void encode(IntBuffer out, StringBuffer text, int offset);

    /** The length in bytes of the code read last. */
    public abstract int getConsumed();

    /** The value of a code, 0 if it has none. */
    public abstract int lookup(int code);

    /** The code of a value, 0 if no code has it. */
    public abstract int reverseLookup(int value);

    /** Tells whether the code has a value. */
    public abstract boolean contains(char code);

    /** 0 for horizontal, 1 for vertical writing. */
    public int getWritingMode() {
        return 0;
    }

    /**
     * Returns this encoding with the entries of a /Differences array laid
     * over its one-byte codes: a number sets the next code, each name after it
     * gives that code a glyph.
     */
    public CharEncoding applyDifferences(PdfArray differences, AbstractFont font) throws PdfException, IOException {
        int[] table = new int[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = lookup(i);
        }

        int code = 0;
        for (int i = 0; i < differences.size(); i++) {
            PdfValue item = differences.get(i);
            if (PdfNumber.isNumber(item)) {
                code = ((PdfNumber) item).intValue();
            } else if (PdfName.isName(item)) {
                if (code >= 0 && code < table.length) {
                    table[code] = valueOfName(item.toString());
                }
                code++;
            }
        }
        return new NameArray(table);
    }

    /** The Unicode value of a glyph name: the glyph list, else a uniXXXX or similar name, .notdef is 0. */
    public static int valueOfName(String name) {
        int value = GlyphMap.getInstance().toUnicode(name);
        if (value == 0xFFFD) {
            value = name.equals(".notdef") ? 0 : CharCodes.codeForName(name);
        }
        return value;
    }
}

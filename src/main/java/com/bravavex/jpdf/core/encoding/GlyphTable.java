package com.bravavex.jpdf.core.encoding;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.font.map.render.IntBuffer;

/**
 * The encoding of a Type 3 font: each one-byte code names, through the
 * /Differences array, the glyph procedure that draws it.
 */
public final class GlyphTable extends CharEncoding {
    private final PdfName[] names = new PdfName[256];

    public GlyphTable(PdfArray differences) throws PdfException, java.io.IOException {
        int code = 0;
        for (int i = 0; i < differences.size(); i++) {
            PdfValue item = differences.get(i);
            if (PdfNumber.isNumber(item)) {
                code = ((PdfNumber) item).intValue();
            } else if (PdfName.isName(item)) {
                if (code >= 0 && code < names.length) {
                    names[code] = (PdfName) item;
                }
                code++;
            }
        }
    }

    /** The name of the glyph procedure of a code, null if it has none. */
    public PdfName getGlyphIndex(int code) {
        return code >= 0 && code < names.length ? names[code] : null;
    }

    public void encode(IntBuffer out, StringBuffer text, int offset) {
        out.append(text.charAt(offset) & 0xFF);
    }

    public int getConsumed() {
        return 1;
    }

    public int lookup(int code) {
        return contains((char) code) ? code : 0;
    }

    public int reverseLookup(int value) {
        return lookup(value);
    }

    public boolean contains(char code) {
        return getGlyphIndex(code) != null;
    }
}

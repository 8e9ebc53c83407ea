/*
 * Implements a standard font object with type code 0x2101 that delegates most of its work to the
 * first element of its DESCENDANT_FONTS array. Widths, font flags and per-code widths all come
 * from that child through getChild. When the array is absent, they yield null, null and -1
 * respectively. The default encoding is whatever getFontInstance returns.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.io.IOException;

public final class IndirectObject extends AbstractFont implements DictionaryObject {
    public int getTypeCode() {
        return 0x2101;
    }

    /**
     * When inverted is set, this accepts any odd type code. Otherwise it accepts exactly 0x2101.
     */
    public static boolean matches(PdfValue mode) {
        int arg1 = mode.getTypeCode();

        if (inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x2101) return true;
        return false;
    }

    public IndirectObject() {
    }

    public IndirectObject(IndirectObject object) {
        super(object);
    }

    public boolean isStandard() {
        return true;
    }

    public PdfValue copy() {
        return new IndirectObject(this);
    }

    /**
     * Returns null when there is no descendant array, so callers must handle a missing width
     * provider.
     */
    protected IntMapping createWidthProvider() throws PdfException, IOException {
        AbstractFont font = getChild();

        if (!inverted && font == null) return null;

        return font.createWidthProvider();
    }

    /**
     * Reads DESCENDANT_FONTS and returns element 0 cast to AbstractFont. A missing array yields
     * null.
     */
    public AbstractFont getChild() throws PdfException, IOException {
        PdfArray array = (PdfArray) getObject(PdfNames.DESCENDANT_FONTS);
        PdfValue value = array;

        if (!inverted) {
            if (array == null) return null;

            value = array.get(0);
        }

        return (AbstractFont) value;
    }

    /**
     * No encoding is derived here; it uses the same CharEncoding that getFontInstance produces.
     */
    public CharEncoding createDefaultFont() throws PdfException, IOException {
        return getFontInstance();
    }

    public FontInfo getFontFlags() throws PdfException, IOException {
        AbstractFont font = getChild();

        if (!inverted && font == null) return null;

        return font.getFontFlags();
    }

    /**
     * -1 signals that no descendant font exists to answer for this code.
     */
    public int getCharWidth(int code) throws PdfException, IOException {
        AbstractFont font = getChild();

        if (!inverted && font == null) return -1;

        return font.getCharWidth(code);
    }
}

package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PdfValue;

/**
 * Implements a non-standard font object with type code 0x2107 that adds nothing beyond the
 * AbstractFont behaviour except its type check and copy.
 */
public final class NumberObject extends AbstractFont implements DictionaryObject {
    public int getTypeCode() {
        return 0x2107;
    }

    /**
     * When inverted is set, this accepts any odd type code. Otherwise it accepts exactly 0x2107.
     */
    public static boolean matches(PdfValue parceType) {
        int arg1 = parceType.getTypeCode();

        if (inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x2107) return true;
        return false;
    }

    public NumberObject() {
    }

    public NumberObject(NumberObject object) {
        super(object);
    }

    public boolean isStandard() {
        return false;
    }

    public PdfValue copy() {
        return new NumberObject(this);
    }
}

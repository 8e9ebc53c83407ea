package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Wraps an encoding dictionary with type code 0x117, exposing its BASE_ENCODING name and
 * DIFFERENCES array. StreamObject resolves a font's encoding entry to this type and builds a
 * GlyphTable from getValue.
 */
public final class ResourceObject extends PdfDictionary4 {
    public int getTypeCode() {
        return 0x117;
    }

    /**
     * Uses AbstractFont.inverted because this class is not an AbstractFont. The rule is otherwise
     * the same: any odd code when inverted is set, else only 0x117.
     */
    public static boolean matches(PdfValue type) {
        int arg1 = type.getTypeCode();

        if (AbstractFont.inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x117) return true;
        return false;
    }

    public ResourceObject() {
    }

    public ResourceObject(ResourceObject object) {
        super(object);
    }

    public PdfValue copy() {
        return new ResourceObject(this);
    }

    /**
     * The entry is cast to PdfName, so a non-name value fails with ClassCastException.
     */
    public PdfName getKey() throws PdfException, IOException {
        PdfName key = (PdfName) getObject(PdfNames.BASE_ENCODING);

        return key;
    }

    /**
     * The entry is cast to PdfArray, and StreamObject treats a null result as a missing
     * Differences array.
     */
    public PdfArray getValue() throws PdfException, IOException {
        PdfArray value = (PdfArray) getObject(PdfNames.DIFFERENCES);

        return value;
    }
}

/*
 * Plain Dictionary subtype tagged with type code 4354. With checks enabled, matches recognizes
 * values reporting that code, and copy goes through the copy constructor.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.core.PdfValue;

public class TypedDictionary extends Dictionary {

    public static boolean matches(PdfValue value) {
        int type = value.getTypeCode();
        if (!checksDisabled) {
            if (type == 4354) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public TypedDictionary() {
    }

    public TypedDictionary(TypedDictionary other) {
        super(other);
    }

    public PdfValue copy() {
        return new TypedDictionary(this);
    }

    public int getTypeCode() {
        return 4354;
    }
}

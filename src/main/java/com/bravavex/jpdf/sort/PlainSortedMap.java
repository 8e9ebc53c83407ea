/*
 * A sorted map marked by type code 65794; isPlainType checks only that code, and copy duplicates
 * the map through the copy constructor.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.core.PdfValue;

public class PlainSortedMap extends SortedMap {
    public PlainSortedMap() {
    }
    public PlainSortedMap(PlainSortedMap m) {
        super(m);
    }
    public PdfValue copy() {
        return new PlainSortedMap(this);
    }
    public static boolean isPlainType(PdfValue t) {
        switch (t.getTypeCode()) {
            case 65794:
                return true;
            default:
                return false;
        }
    }
    public int getTypeCode() {
        return 65794;
    }
}

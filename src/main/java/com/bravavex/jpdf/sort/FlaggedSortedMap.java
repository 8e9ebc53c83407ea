/*
 * A sorted map that declares SortNode, so SortedMap's insert and find consult it. Its SortNode
 * methods forward to the inherited compareKeys, updateLimits and limit getters. The type code
 * 65796 marks it, and isFlagged tests for that code.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 *  A flagged implementation of a sorted map.
 */
public class FlaggedSortedMap extends SortedMap implements SortNode {
    public FlaggedSortedMap() {
    }
    public FlaggedSortedMap(FlaggedSortedMap m) {
        super(m);
    }
    public PdfValue copy() {
        return new FlaggedSortedMap(this);
    }
    public int compareKey(PdfValue value) throws PdfException, IOException {
        return compareKeys(value);
    }
    /**
     * SortedMap.insert returns this result to its caller.
     */
    public boolean extendLimits(PdfValue value) throws PdfException, IOException {
        return updateLimits(value);
    }
    public PdfValue getRight() throws PdfException, IOException {
        return getUpperLimit();
    }
    public PdfValue getLeft() throws PdfException, IOException {
        return getLowerLimit();
    }
    /**
     * Only the type code is checked, so any value reporting 65796 counts as flagged.
     */
    public static boolean isFlagged(PdfValue t) {
        switch (t.getTypeCode()) {
            case 65796:
                return true;
            default:
                return false;
        }
    }
    public int getTypeCode() {
        return 65796;
    }
}

package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * A table of the indirect objects met so far and the type code noted for each;
 * {@link #found} tells whether the last lookup met the object.
 */
public final class ReferenceTable {
    private final HashMap types = new HashMap();

    /** Whether the last {@link #lookup} found the reference. */
    public boolean found;

    /**
     * Returns the type noted for the reference, or 0 when it is not in the table.
     */
    public int lookup(Object reference) {
        Integer type = (Integer) types.get(reference);
        found = type != null;
        return found ? type.intValue() : 0;
    }

    public void put(Object reference, int type) {
        types.put(reference, Integer.valueOf(type));
    }
}

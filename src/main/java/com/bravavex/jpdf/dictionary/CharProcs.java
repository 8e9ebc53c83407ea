package com.bravavex.jpdf.dictionary;

/**
 * The local subroutines of a Type 1 or CFF font (or of one font dictionary
 * of a CID-keyed CFF font) and its default and nominal glyph widths.
 */
final class CharProcs extends KeyValueMap {
    private byte[][] subroutines;

    /** Sets the CFF defaults of the widths. */
    void init() {
        put("defaultWidthX", Integer.valueOf(0));
        put("nominalWidthX", Integer.valueOf(0));
    }

    void setSubroutines(byte[][] subroutines) {
        this.subroutines = subroutines;
    }

    byte[][] getSubrs() {
        return subroutines;
    }

    /** The width of a glyph whose charstring gives none. */
    int getDefaultWidth() {
        return intValue("defaultWidthX");
    }

    /** The width the charstring widths are relative to. */
    int getNominalWidth() {
        return intValue("nominalWidthX");
    }

    private int intValue(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}

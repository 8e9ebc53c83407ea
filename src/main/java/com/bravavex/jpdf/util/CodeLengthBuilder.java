package com.bravavex.jpdf.util;

import java.util.Arrays;

/**
 * A growing list of ints (code lengths of a CMap, codes of the glyphs of a
 * font program).
 */
public final class CodeLengthBuilder {
    private int[] values;
    private int size;

    public CodeLengthBuilder() {
        this(4);
    }

    public CodeLengthBuilder(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public boolean contains(int value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /** Sorts the values in ascending order. */
    public void sort() {
        Arrays.sort(values, 0, size);
    }

    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }
}

package com.bravavex.jpdf.core.encoding;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/**
 * A one-byte encoding given as a table: the value of each code 0-255, either
 * directly or through the glyph name of each code.
 */
public class NameArray extends CharEncoding {
    private final int[] table;

    /** An encoding whose code i has the value table[i]. */
    public NameArray(int[] table) {
        this.table = table;
    }

    /** An encoding whose code i draws the glyph named names[i] (null or .notdef: none). */
    public NameArray(String[] names) {
        table = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            table[i] = names[i] == null ? 0 : valueOfName(names[i]);
        }
    }

    public void encode(IntBuffer out, StringBuffer text, int offset) {
        out.append(lookup(text.charAt(offset)));
    }

    public int getConsumed() {
        return 1;
    }

    public int lookup(int code) {
        return code >= 0 && code < table.length ? table[code] : 0;
    }

    public int reverseLookup(int value) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return 0;
    }

    public boolean contains(char code) {
        return lookup(code) != 0;
    }
}

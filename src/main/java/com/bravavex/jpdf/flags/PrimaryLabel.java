package com.bravavex.jpdf.flags;

/**
 * Label text built from two string parts.
 * 
 */
public class PrimaryLabel extends Flags {

    private static final String[] parts = new String[] { "".intern(), "".intern() };

    protected String text() {
        final StringBuffer sb = new StringBuffer();
        append(parts, sb);
        return sb.toString();
    }
}

package com.bravavex.jpdf.flags;

/**
 * Label text built from a prefix part followed by a suffix part.
 * 
 */
public class CompositeLabel extends Flags {

    private static final String[] prefix = new String[] { "".intern() };
    private static final String[] suffix = new String[] { "".intern() };

    protected String text() {
        final StringBuffer sb = new StringBuffer();
        append(prefix, sb);
        append(suffix, sb);
        return sb.toString();
    }
}

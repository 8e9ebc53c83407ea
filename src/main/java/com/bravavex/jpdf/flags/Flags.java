package com.bravavex.jpdf.flags;

/**
 * Base of the licence labels whose text is put together from string parts.
 */
public abstract class Flags {

    protected abstract String text();

    /** Appends the parts one after the other. */
    protected void append(String[] parts, StringBuffer sb) {
        for (int i = 0; i < parts.length; i++)
            sb.append(parts[i]);
    }
}

package com.bravavex.jpdf.flags;

/**
 * Shared string constants.
 * 
 */
final class StringPool {

    /** First shared string. */
    static String primaryLabel;

    /** Second shared string. */
    static String secondaryLabel;

    static {
        {
            primaryLabel = "".intern();

            secondaryLabel = "".intern();
        }
    }
}

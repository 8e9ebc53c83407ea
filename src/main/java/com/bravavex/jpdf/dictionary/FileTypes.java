package com.bravavex.jpdf.dictionary;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class FileTypes {
    public static boolean alternateFlow;
    public static boolean flag;
}

package com.bravavex.jpdf.core;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class PdfSettings {
    public static boolean legacyMode;
}

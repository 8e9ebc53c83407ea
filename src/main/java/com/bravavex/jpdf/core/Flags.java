package com.bravavex.jpdf.core;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class Flags {
    public static boolean legacyMode;
    public static boolean inverted;
    public static boolean flowSwitch;
    public static boolean verbose;
    public static boolean enabled;
}

package com.bravavex.jpdf.annotation2;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class FlowFlags {
    public static boolean inverted;
}

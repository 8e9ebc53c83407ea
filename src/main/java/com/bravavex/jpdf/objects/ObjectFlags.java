package com.bravavex.jpdf.objects;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class ObjectFlags {
    public static boolean toggle;
}

package com.bravavex.jpdf.ui.dialogs;

/**
 * Holder of control-flow flags that the code tests; they always keep their initial value.
 */
public final class ControlFlags {
    public static int state;
}

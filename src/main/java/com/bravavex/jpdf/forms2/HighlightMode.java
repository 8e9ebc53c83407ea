package com.bravavex.jpdf.forms2;

public interface HighlightMode
{
    /**
     * Indicates that the annotation should have no visual "mouse over" highlighting effect.
     */
    public static final int NONE = 0;
    /**
     * Indicates an inverting highlighting effect.
     */
    public static final int INVERT = 1;
    /**
     * Indicates a push highlighting effect.
     */
    public static final int PUSH = 2;
}

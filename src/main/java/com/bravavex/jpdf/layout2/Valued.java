package com.bravavex.jpdf.layout2;

/**
 * A holder of a value.
 *
 *
 */
public interface Valued {

    /**
     * Getter for property value.
     *
     * @return value property.
     */
    public Object getValue();
}

package com.bravavex.jpdf.layout2;

/**
 * A holder of a value array.
 *
 *
 */
public interface Fielded {

    /**
     * Getter for property value.
     *
     * @return value property.
     */
    public Object getValue();
}

package com.bravavex.jpdf.layout;

class ValueBox {
    //~ Instance variables -----------------------------------------------------

    protected Object value;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ValueBox object.
     */
    public ValueBox(Object val) {
        value = val;
    }
}

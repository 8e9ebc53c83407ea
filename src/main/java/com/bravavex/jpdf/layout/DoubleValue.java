/*
 * Boxes a double as a Double inside a ValueBox and unboxes it through doubleValue.
 */
package com.bravavex.jpdf.layout;

class DoubleValue extends ValueBox {
    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new DoubleValue object.
     */
    public DoubleValue(double db) {
        super(new Double(db));
    }

    //~ Methods ----------------------------------------------------------------

    public double doubleValue() {
        // The cast relies on value still holding a Double.
        return ((Double) value).doubleValue();
    }
}

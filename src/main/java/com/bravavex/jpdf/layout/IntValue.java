package com.bravavex.jpdf.layout;

class IntValue extends ValueBox {
    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new IntValue object.
     */
    public IntValue(double in) {
        this(new Double(in));
    }

    /**
     * Creates a new IntValue object.
     */
    public IntValue(Double wrapix) {
        super(wrapix);
    }

    //~ Methods ----------------------------------------------------------------

    public int intValue() {
        return ((Double) value).intValue();
    }
}

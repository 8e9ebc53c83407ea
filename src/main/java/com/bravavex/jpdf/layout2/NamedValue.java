package com.bravavex.jpdf.layout2;

import com.bravavex.jpdf.PdfException;

/**
 * A value holding a single name.
 *
 *
 */
public final class NamedValue implements Valued {

    private String value;
    private static final String messages =
        "".intern();

    /**
     * Create an instance holding the given name.
     *
     * @param name the name to hold
     * @throws PdfException if <code>name</code> is <code>null</code>
     *
     */
    public NamedValue(final String name) throws PdfException {

        if (PermissionSet.mode == 0) {
            if (name == null) {
                throw new PdfException(messages);
            }
            value = name;
        }
    }

    /**
     * Getter for property value.
     *
     * @return value property.
     */
    public Object getValue() {
        return value;
    }
}

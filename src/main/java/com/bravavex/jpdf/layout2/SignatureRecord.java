package com.bravavex.jpdf.layout2;

import com.bravavex.jpdf.PdfException;

/**
 * Holds a permission set, the signer company and the signer name
 * in a value array.
 *
 *
 */
public final class SignatureRecord implements Fielded {

    private Object[] value = new Object[3];
    private static final String[] messages =
        new String[] { "".intern(), "".intern() };

    /**
     * Create an instance with the desired values.
     *
     * @param signerName must not be blank
     * @param signerCompany stored as an empty string when <code>null</code>
     * @param permissions allows various modification and viewing
     *                    activities
     * @throws PdfException if <code>permissions</code> is <code>null</code>
     *                      or <code>signerName</code> is blank
     *
     */
    public SignatureRecord(
        final String signerName, String signerCompany,
        final PermissionSet permissions) throws PdfException {
        final boolean fortress = PermissionSet.mode == 0;
        final Object[] value = this.value;
        String text = signerCompany;
        if (permissions == null) {
            throw new PdfException(messages[0]);
        }
        if (fortress) {
            if (text == null) {
                signerCompany = "";
            }
            text = signerName;
        }
        if (fortress) {
            if (text == null) {
                throw new PdfException(messages[1]);
            }
            text = signerName.trim();
        }
        if (text.length() == 0) {
            throw new PdfException(messages[1]);
        }
        value[0] = permissions;
        value[1] = signerCompany;
        value[2] = signerName;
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

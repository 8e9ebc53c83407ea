/*
 * Wraps raw bytes as a PDF string that is marked for hexadecimal output.
 */
package com.bravavex.jpdf.core;

public final class PdfByteString extends PdfString
{

    public PdfByteString(byte abyte0[]) {
        hexForm = true;
        setBytes(abyte0);
    }
}

package com.bravavex.jpdf;

/**
 * The document's encryption could not be handled.
 */
public class PdfSecurityException extends PdfException {
    public PdfSecurityException(String message) {
        super(message);
    }

    public PdfSecurityException(Throwable cause) {
        super(cause);
    }
}

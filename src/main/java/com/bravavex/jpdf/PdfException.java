package com.bravavex.jpdf;

/**
 * The checked exception of the library: a PDF could not be read, changed or written.
 */
public class PdfException extends Exception {
    /** Control flag the callers test; always false. */
    public static boolean active;

    public PdfException(String message) {
        super(message);
    }

    public PdfException(Throwable cause) {
        super(cause);
    }
}

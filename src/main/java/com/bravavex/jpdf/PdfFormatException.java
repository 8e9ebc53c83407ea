package com.bravavex.jpdf;

/**
 * A required part of the document (a field, an entry) is missing or malformed.
 */
public class PdfFormatException extends PdfException {
    public PdfFormatException(String name, String message) {
        super(message + name);
    }
}

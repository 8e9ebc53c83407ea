package com.bravavex.jpdf;

/**
 * The document's syntax could not be parsed.
 */
public class PdfParseException extends PdfException {
    public PdfParseException(String message) {
        super(message);
    }
}

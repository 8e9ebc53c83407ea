package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.PdfException;

/**
 * The document could not be written.
 */
public class PdfWriteException extends PdfException {
    public PdfWriteException(String message) {
        super(message);
    }
}

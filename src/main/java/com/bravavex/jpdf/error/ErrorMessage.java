package com.bravavex.jpdf.error;

/**
 * A problem found while reading or writing a document that did not stop the work:
 * its kind and its text, handed to the document's {@link ErrorHandler}.
 */
public class ErrorMessage {
    private final String type;
    private final String message;

    public ErrorMessage(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String toString() {
        return type + ": " + message;
    }
}

package com.bravavex.jpdf.diagnostics;

import com.bravavex.jpdf.error.ErrorMessage;

/**
 * A warning about a part of the document that could not be parsed as expected.
 */
public class ParseWarning extends ErrorMessage {
    public ParseWarning(String type, String message) {
        super(type, message);
    }
}

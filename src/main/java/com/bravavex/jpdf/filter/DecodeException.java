package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * A stream's data could not be decoded by its filter.
 */
public class DecodeException extends IOException {
    public DecodeException(String message) {
        super(message);
    }
}

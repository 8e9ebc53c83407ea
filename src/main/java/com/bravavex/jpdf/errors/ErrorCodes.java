package com.bravavex.jpdf.errors;

import com.bravavex.jpdf.error.ErrorMessage;

/**
 * A reported problem (see {@link ErrorMessage}), with the reports that stand as constants.
 */
public class ErrorCodes extends ErrorMessage {
    public static final ErrorCodes DECODE_ERROR =
        new ErrorCodes("Error", "The stream's data could not be decoded");
    public static final ErrorCodes FILTER_NOT_SUPPORTED =
        new ErrorCodes("Error", "The stream's filter is not supported");

    public ErrorCodes(String type, String message) {
        super(type, message);
    }
}

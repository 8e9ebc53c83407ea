package com.bravavex.jpdf.error;

/**
 * The error handler a document gets when its caller names none: it prints each report
 * on the standard error stream.
 */
public class DefaultErrorHandler implements ErrorHandler {
    public void report(ErrorMessage error) {
        System.err.println(error);
    }
}

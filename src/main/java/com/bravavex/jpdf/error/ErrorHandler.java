package com.bravavex.jpdf.error;

/**
 * Receives the problems a document reports while it is read or written.
 */
public interface ErrorHandler {
    void report(ErrorMessage error);
}

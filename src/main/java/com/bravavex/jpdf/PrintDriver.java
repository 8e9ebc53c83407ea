package com.bravavex.jpdf;

/**
 * A printer job that prints into a PDF file instead of on a printer.
 */
public interface PrintDriver {
}

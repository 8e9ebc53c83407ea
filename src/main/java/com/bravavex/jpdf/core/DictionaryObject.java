package com.bravavex.jpdf.core;

/**
 * Marks dictionary objects.
 */
public interface DictionaryObject extends PdfValue {
}

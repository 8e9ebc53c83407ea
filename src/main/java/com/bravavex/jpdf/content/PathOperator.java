package com.bravavex.jpdf.content;

/**
 * Base of the operators that change the graphics state as a whole (q, Q, cm).
 */
public abstract class PathOperator extends PdfObject {
}

/*
 * A program element that acts on the operand stack when executed.
 */
package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;

import java.util.Stack;

public interface Operand extends Cloneable {

    Object clone();

    void execute(Stack stack) throws PdfException;
}

/*
 * Wraps one double as a calculator operand. Executing it pushes it on the stack, and the
 * predicates test its value for zero, an integer or one.
 */
package com.bravavex.jpdf.calculator;

import java.util.Stack;

final class NumberOperand implements Operand {

    public double value;

    /**
     * Maps true to 1.0 and false to 0.0.
     */
    public NumberOperand(boolean flag) {
        int state = PdfFunction.state;
        if (state == 0) {
            if (!flag) {
                this.value = 0.0D;
                return;
            }

            this.value = 1.0D;
        }

        if (state == 0) {
            return;
        }

        this.value = 0.0D;
    }

    public NumberOperand(double value) {
        this.value = value;
    }

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number.
     */
    public NumberOperand(String text) {
        this.value = Double.parseDouble(text);
    }

    public Object clone() {
        return new NumberOperand(this.value);
    }

    /**
     * Pushes this very instance, not a clone, so the stack shares it with whoever holds it; clone
     * gives an independent copy.
     */
    public void execute(Stack stack) {
        stack.push(this);
    }

    public boolean isZero() {
        double value = this.value;
        int comparison = value > 0.0D ? 1 : value == 0.0D ? 0 : -1;
        if (PdfFunction.state == 0) {
            if (comparison == 0) {
                return true;
            }
            comparison = 0;
        }

        return (comparison & 1) != 0;
    }

    /**
     * Math.rint rounds to the nearest integer, so 3.0 compares equal and gives true while 2.5
     * gives false.
     */
    public boolean isWhole() {
        double rounded = Math.rint(this.value);
        double value = this.value;
        int comparison = rounded > value ? 1 : rounded == value ? 0 : -1;
        if (PdfFunction.state == 0) {
            if (comparison == 0) {
                return true;
            }
            comparison = 0;
        }

        return (comparison & 1) != 0;
    }

    public boolean isOne() {
        double value = this.value;
        int comparison = value > 1.0D ? 1 : value == 1.0D ? 0 : -1;
        if (PdfFunction.state == 0) {
            if (comparison == 0) {
                return true;
            }
            comparison = 0;
        }

        return (comparison & 1) != 0;
    }

    public String toString() {
        return Double.toString(this.value);
    }
}

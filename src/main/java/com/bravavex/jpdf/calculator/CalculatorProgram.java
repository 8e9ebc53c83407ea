/*
 * Parses the PostScript program of a type 4 function into a list of operands and runs it on a
 * stack that the caller supplies. The constructor scans the text once. After the opening '{',
 * parseBlock turns each operator name into an Operator coded by its index in OPERATORS and each
 * other token into a NumberOperand. Each nested brace pair becomes a Block. A parse failure does
 * not throw; it only leaves valid false, so callers must check valid before calling execute.
 * execute runs the top-level items in order on one shared stack, and if and ifelse run a Block's
 * items on that same stack.
 */
package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

/**
 * The PostScript calculator program of a type 4 function: parsed once from the
 * stream text, then run on an operand stack of {@link NumberOperand}s (booleans
 * are 1 and 0).
 */
final class CalculatorProgram {

    /** Whether the program text could be parsed. */
    boolean valid;

    /**
     * Top-level items in program order; items parsed before a failure stay in it, but valid is
     * then false.
     */
    private final List body = new ArrayList();
    private final String source;
    /**
     * Index of the next unread character of source, advanced only forward by skipSpace, next and
     * parseBlock.
     */
    private int position;

    /**
     * The index of each name is the code that Operator.execute switches on ("add" is 1, "roll" is
     * 41), so inserting or reordering names changes what programs mean.
     */
    private static final String[] OPERATORS = {
        "abs", "add", "atan", "ceiling", "cos", "cvi", "cvr", "div", "exp", "floor",
        "idiv", "ln", "log", "mod", "mul", "neg", "round", "sin", "sqrt", "sub",
        "truncate", "and", "bitshift", "eq", "false", "ge", "gt", "le", "lt", "ne",
        "not", "or", "true", "xor", "if", "ifelse", "copy", "dup", "exch", "index",
        "pop", "roll"
    };

    CalculatorProgram(String source) {
        this.source = source;
        try {
            skipSpace();
            // next returns 0 at the end of the text, so empty text or text of only spaces fails
            // here like any text not starting with '{'.
            if (next() != '{')
                throw new PdfException("calculator function does not start with '{'");
            // Parsing stops at the '}' matching the first '{'; nothing checks the text after it.
            parseBlock(body);
            valid = true;
        } catch (PdfException e) {
            // No parse error leaves the constructor; a caller learns of it only through valid.
            valid = false;
        }
    }

    /**
     * Runs the program on the stack, which holds the inputs and receives the outputs.
     */
    void execute(Stack stack) throws PdfException {
        // java.util.Stack throws EmptyStackException when pop or peek finds it empty. A
        // ClassCastException comes from, for example, if finding a number where a Block is
        // expected, or arithmetic finding a Block.
        try {
            run(body, stack);
        } catch (EmptyStackException e) {
            throw new PdfException("calculator function: stack underflow");
        } catch (ClassCastException e) {
            throw new PdfException("calculator function: operand of the wrong type");
        }
    }

    /**
     * Used both for the whole program and for procedure bodies, so an if nested inside an if runs
     * recursively on the same stack.
     */
    private static void run(List items, Stack stack) throws PdfException {
        for (int i = 0; i < items.size(); i++)
            ((Operand) items.get(i)).execute(stack);
    }

    // reads the items up to the '}' that closes the block
    private void parseBlock(List items) throws PdfException {
        // The loop ends only at a '}' or by an exception at the end of the text, so each '{' needs
        // its own '}'.
        while (true) {
            skipSpace();
            if (position >= source.length())
                throw new PdfException("calculator function: missing '}'");
            char c = source.charAt(position);
            if (c == '}') {
                position++;
                return;
            }
            // The recursive call consumes the nested block up to and past its '}', and the whole
            // block becomes a single item of the enclosing list.
            if (c == '{') {
                position++;
                Block block = new Block();
                parseBlock(block.items);
                items.add(block);
                continue;
            }
            // A token runs up to the next delimiter, so "2 3 add}" yields "2", "3" and "add", and
            // the '}' is handled on the next pass.
            int start = position;
            while (position < source.length() && !isDelimiter(source.charAt(position)))
                position++;
            if (start == position)
                throw new PdfException("calculator function: unexpected '" + c + "'");
            String token = source.substring(start, position);
            int code = indexOf(token);
            // Names match exactly and case-sensitively; a token that is not a name must parse as a
            // number or the program is rejected.
            if (code >= 0) {
                items.add(new Operator(code));
            } else {
                try {
                    items.add(new NumberOperand(token));
                } catch (NumberFormatException e) {
                    throw new PdfException("calculator function: unknown operator " + token);
                }
            }
        }
    }

    private static int indexOf(String token) {
        for (int i = 0; i < OPERATORS.length; i++)
            if (OPERATORS[i].equals(token))
                return i;
        return -1;
    }

    /**
     * '%' ends a token, so "1%note" gives the token "1" and then a comment.
     */
    private static boolean isDelimiter(char c) {
        return c == '{' || c == '}' || c == '%' || Character.isWhitespace(c);
    }

    /**
     * Skips whitespace, NUL characters and comments running from '%' to the end of the line; the
     * line break itself is skipped as whitespace on the next pass.
     */
    private void skipSpace() {
        while (position < source.length()) {
            char c = source.charAt(position);
            if (c == '%') {
                while (position < source.length() && source.charAt(position) != '\n'
                        && source.charAt(position) != '\r')
                    position++;
            } else if (Character.isWhitespace(c) || c == 0) {
                position++;
            } else {
                return;
            }
        }
    }

    private char next() {
        return position < source.length() ? source.charAt(position++) : 0;
    }

    /** A procedure in braces: the operand of {@code if} and {@code ifelse}. */
    private static final class Block implements Operand {
        final List items = new ArrayList();

        /**
         * Copies made by dup, copy and index share the same Block. Its items are added only during
         * parsing.
         */
        public Object clone() {
            return this;
        }

        /**
         * A procedure does not run when reached; it waits on the stack as the operand of a
         * following if or ifelse.
         */
        public void execute(Stack stack) {
            stack.push(this);
        }
    }

    /** One of the calculator operators. */
    private static final class Operator implements Operand {
        private final int code;

        Operator(int code) {
            this.code = code;
        }

        public Object clone() {
            return this;
        }

        /**
         * Binary operators pop the second operand first: "7 2 sub" pops b = 2, then 7, and pushes
         * 5.
         */
        public void execute(Stack stack) throws PdfException {
            double a, b;
            switch (code) {
                case 0: // abs
                    push(stack, Math.abs(pop(stack)));
                    break;
                case 1: // add
                    b = pop(stack);
                    push(stack, pop(stack) + b);
                    break;
                case 2: { // atan
                    double den = pop(stack);
                    double num = pop(stack);
                    if (num == 0 && den == 0)
                        throw new PdfException("calculator function: atan of 0 0");
                    // The result is kept in [0, 360): num -1, den 0 gives atan2 = -90 degrees,
                    // pushed as 270.
                    double angle = Math.toDegrees(Math.atan2(num, den));
                    push(stack, angle < 0 ? angle + 360 : angle);
                    break;
                }
                case 3: // ceiling
                    push(stack, Math.ceil(pop(stack)));
                    break;
                case 4: // cos
                    push(stack, Math.cos(Math.toRadians(pop(stack))));
                    break;
                case 5: // cvi
                case 20: // truncate
                    a = pop(stack);
                    // Truncates toward zero: -2.7 becomes -2 and 2.7 becomes 2. The result is
                    // still pushed as a double.
                    push(stack, a < 0 ? Math.ceil(a) : Math.floor(a));
                    break;
                case 6: // cvr
                    push(stack, pop(stack));
                    break;
                case 7: // div
                    b = pop(stack);
                    a = pop(stack);
                    if (b == 0)
                        throw new PdfException("calculator function: division by zero");
                    push(stack, a / b);
                    break;
                case 8: // exp
                    b = pop(stack);
                    push(stack, Math.pow(pop(stack), b));
                    break;
                case 9: // floor
                    push(stack, Math.floor(pop(stack)));
                    break;
                case 10: // idiv
                case 13: { // mod
                    long d = popInteger(stack);
                    long n = popInteger(stack);
                    if (d == 0)
                        throw new PdfException("calculator function: division by zero");
                    // Java long division truncates toward zero, and % takes the sign of the
                    // dividend: "-7 2 idiv" gives -3 and "-7 2 mod" gives -1.
                    push(stack, code == 10 ? n / d : n % d);
                    break;
                }
                case 11: // ln
                case 12: // log
                    a = pop(stack);
                    if (a <= 0)
                        throw new PdfException("calculator function: logarithm of " + a);
                    push(stack, code == 11 ? Math.log(a) : Math.log10(a));
                    break;
                case 14: // mul
                    b = pop(stack);
                    push(stack, pop(stack) * b);
                    break;
                case 15: // neg
                    push(stack, -pop(stack));
                    break;
                case 16: // round
                    // Halves round upward: 2.5 gives 3 and -2.5 gives -2.
                    push(stack, Math.floor(pop(stack) + 0.5));
                    break;
                case 17: // sin
                    push(stack, Math.sin(Math.toRadians(pop(stack))));
                    break;
                case 18: // sqrt
                    a = pop(stack);
                    if (a < 0)
                        throw new PdfException("calculator function: square root of " + a);
                    push(stack, Math.sqrt(a));
                    break;
                case 19: // sub
                    b = pop(stack);
                    push(stack, pop(stack) - b);
                    break;
                case 21: // and
                    push(stack, popInteger(stack) & popInteger(stack));
                    break;
                case 22: { // bitshift
                    long shift = popInteger(stack);
                    long value = popInteger(stack);
                    // "1 3 bitshift" gives 8 and "16 -2 bitshift" gives 4. The int cast keeps only
                    // the low 32 bits of the shifted long.
                    push(stack, (int) (shift >= 0 ? value << shift : value >> -shift));
                    break;
                }
                case 23: // eq
                    // Comparisons push a boolean NumberOperand (1 or 0); for eq and ne the pop
                    // order does not matter.
                    stack.push(new NumberOperand(pop(stack) == pop(stack)));
                    break;
                case 24: // false
                    stack.push(new NumberOperand(false));
                    break;
                case 25: // ge
                    b = pop(stack);
                    stack.push(new NumberOperand(pop(stack) >= b));
                    break;
                case 26: // gt
                    b = pop(stack);
                    stack.push(new NumberOperand(pop(stack) > b));
                    break;
                case 27: // le
                    b = pop(stack);
                    stack.push(new NumberOperand(pop(stack) <= b));
                    break;
                case 28: // lt
                    b = pop(stack);
                    stack.push(new NumberOperand(pop(stack) < b));
                    break;
                case 29: // ne
                    stack.push(new NumberOperand(pop(stack) != pop(stack)));
                    break;
                case 30: { // not: logical for a boolean (1 or 0), bitwise for other integers
                    // Because true and false are 1 and 0, any operand 1 counts as a boolean: "1
                    // not" gives 0, not the bitwise -2.
                    NumberOperand n = (NumberOperand) stack.pop();
                    if (n.isZero() || n.isOne())
                        stack.push(new NumberOperand(n.isZero()));
                    else
                        push(stack, ~integer(n));
                    break;
                }
                case 31: // or
                    push(stack, popInteger(stack) | popInteger(stack));
                    break;
                case 32: // true
                    stack.push(new NumberOperand(true));
                    break;
                case 33: // xor
                    push(stack, popInteger(stack) ^ popInteger(stack));
                    break;
                case 34: { // if
                    Block proc = (Block) stack.pop();
                    // The condition sits below the procedure, as in "x 0 gt {...} if". Any nonzero
                    // value runs the procedure.
                    if (!((NumberOperand) stack.pop()).isZero())
                        run(proc.items, stack);
                    break;
                }
                case 35: { // ifelse
                    // The else procedure was pushed last, so it is popped first.
                    Block otherwise = (Block) stack.pop();
                    Block then = (Block) stack.pop();
                    run(((NumberOperand) stack.pop()).isZero() ? otherwise.items : then.items, stack);
                    break;
                }
                case 36: { // copy
                    // count has already popped n, so the size excludes it. With a b c on the
                    // stack, "2 copy" leaves a b c b c, and "0 copy" copies nothing.
                    int n = count(stack);
                    int base = stack.size() - n;
                    for (int i = 0; i < n; i++)
                        stack.push(((Operand) stack.get(base + i)).clone());
                    break;
                }
                case 37: // dup
                    stack.push(((Operand) stack.peek()).clone());
                    break;
                case 38: { // exch
                    Object top = stack.pop();
                    Object below = stack.pop();
                    stack.push(top);
                    stack.push(below);
                    break;
                }
                case 39: { // index
                    int n = count(stack);
                    // "0 index" duplicates the top item; n must point below the top, within the
                    // stack.
                    if (n >= stack.size())
                        throw new PdfException("calculator function: count out of range");
                    stack.push(((Operand) stack.get(stack.size() - 1 - n)).clone());
                    break;
                }
                case 40: // pop
                    stack.pop();
                    break;
                case 41: { // roll
                    long j = popInteger(stack);
                    int n = count(stack);
                    // With no items to roll, this also avoids the modulo by zero below.
                    if (n == 0)
                        break;
                    int base = stack.size() - n;
                    Object[] items = new Object[n];
                    for (int i = 0; i < n; i++)
                        items[i] = stack.get(base + i);
                    // j is normalized into 0..n-1, and item i moves to i + shift. For a b c, "3 1
                    // roll" gives c a b and "3 -1 roll" (shift 2) gives b c a.
                    int shift = (int) (((j % n) + n) % n);
                    for (int i = 0; i < n; i++)
                        stack.set(base + (i + shift) % n, items[i]);
                    break;
                }
                default:
                    throw new PdfException("calculator function: unknown operator");
            }
        }

        // pops a count for copy, index and roll: a whole number within the stack
        private static int count(Stack stack) throws PdfException {
            long n = popInteger(stack);
            // The limit is the stack size after the count itself has been popped.
            if (n < 0 || n > stack.size())
                throw new PdfException("calculator function: count out of range");
            return (int) n;
        }

        private static double pop(Stack stack) {
            return ((NumberOperand) stack.pop()).value;
        }

        private static long popInteger(Stack stack) throws PdfException {
            return integer((NumberOperand) stack.pop());
        }

        private static long integer(NumberOperand n) throws PdfException {
            // Integer operators reject fractional operands, so "2.5 1 and" fails instead of
            // truncating.
            if (!n.isWhole())
                throw new PdfException("calculator function: integer expected, found " + n);
            return (long) n.value;
        }

        private static void push(Stack stack, double value) {
            stack.push(new NumberOperand(value));
        }
    }
}

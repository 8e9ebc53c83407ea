/*
 * Interprets a glyph charstring as a stack machine: operand bytes decode to numbers on a shared
 * stack, and operators consume them to move a current point and append lines and Bézier curves to
 * the GeneralPath given to buildPath. Local subroutines from subrs and global ones fetched through
 * the program run recursively over the same stack, point and flags, so a subroutine sees the
 * operands its caller pushed. A contour opens on its first line or curve and closes on the next
 * move, closepath or endchar. Type 1 mode adds hsbw/sbw widths, seac accents and the othersubr
 * flex protocol, whose results come back through POP.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.encoding.CharEncoding;

import java.awt.FontFormatException;
import java.awt.geom.GeneralPath;

/**
 * Runs the charstring of a glyph, Type 2 or (for a program whose charstring
 * type is 1) Type 1, and draws the outline it describes into a path.
 */
final class GlyphPathBuilder implements GlyphCodes {
    // Type 1 operators that Type 2 does not have
    private static final int CLOSEPATH = 9;
    private static final int HSBW = 13;
    /**
     * Two-byte operators are numbered 32 plus their second byte, so SEAC (12 6) is 38 and
     * SETCURRENTPOINT (12 33) is 65; these never clash with one-byte codes.
     */
    private static final int SEAC = 38;
    private static final int SBW = 39;
    private static final int CALLOTHERSUBR = 48;
    private static final int POP = 49;
    private static final int SETCURRENTPOINT = 65;

    private byte[] charstring;
    private GlyphProgram program;
    private byte[][] subrs;
    /**
     * Set when program.getCount() is 1. It selects the Type 1 rules for numbers and widths and
     * turns off the subroutine bias.
     */
    private final boolean type1;
    private final int subrBias;

    /**
     * Operand stack of 48 cells. push drops values past the top, and pop and arg read 0 when
     * empty, so missing operands draw as zeros instead of failing.
     */
    private final float[] stack = new float[48];
    private int sp;
    /**
     * Transient cells for put and get; indexes outside the 32 cells are ignored on put and read as
     * 0 on get.
     */
    private final float[] storage = new float[32];
    private final float[] results = new float[48];
    private int resultCount;
    /**
     * Absolute points recorded by moves during Type 1 flex: a reference point, then the control
     * and end points of two curves.
     */
    private final float[] flexPoints = new float[14];
    private int flexCount;
    private boolean flex;
    private float flexX;
    private float flexY;

    private GeneralPath path;
    private float originX;
    private float originY;
    private float x;
    private float y;
    private boolean open;
    /**
     * Running count of stem hints; it decides how many mask bytes follow hintmask and cntrmask.
     */
    private int stems;
    private boolean widthRead;
    private float width = Float.NEGATIVE_INFINITY;
    private boolean done;
    private int depth;

    GlyphPathBuilder(byte[] charstring, GlyphProgram program, byte[][] subrs) {
        this.charstring = charstring;
        this.program = program;
        this.subrs = subrs;
        type1 = program.getCount() == 1;
        int count = subrs == null ? 0 : subrs.length;
        // Type 2 subroutine operands are biased by the count. With 10 subrs, operand -107 selects
        // subrs[0]; with 2000 subrs, -1131 does.
        subrBias = type1 ? 0 : count < 1240 ? 107 : count < 33900 ? 1131 : 32768;
    }

    /**
     * Draws the glyph with its origin at (x0, y0).
     *
     * @return the width the charstring gives (Type 2: relative to the
     *         nominal width), negative infinity if it gives none
     */
    float buildPath(GeneralPath target, float x0, float y0) throws FontFormatException {
        path = target;
        originX = x = x0;
        originY = y = y0;
        try {
            // Reading past the end of the data while decoding an operand raises an index
            // exception, which is reported here as a format error.
            run(charstring);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new FontFormatException("charstring ends in the middle of a value");
        }
        closeContour();
        return width;
    }

    /** Lets go of the charstring and the program. */
    void close() {
        charstring = null;
        subrs = null;
        program = null;
        path = null;
    }

    private void run(byte[] data) throws FontFormatException {
        if (data == null) {
            return;
        }
        // The count includes the top-level call, so at most 16 charstrings run nested.
        if (++depth > 16) {
            throw new FontFormatException("charstring subroutines nested too deep");
        }
        int i = 0;
        // Endchar or seac sets done, which stops this loop and every enclosing one, because each
        // caller's loop checks the flag after run returns.
        while (i < data.length && !done) {
            int b = data[i++] & 0xFF;
            if (b >= 32 || b == 28) {
                float value;
                if (b == 28) {
                    // Signed 16-bit integer: bytes FF FE read as -2.
                    value = (short) ((data[i] & 0xFF) << 8 | data[i + 1] & 0xFF);
                    i += 2;
                } else if (b <= 246) {
                    // One-byte range: 32 gives -107, 139 gives 0, 246 gives 107.
                    value = b - 139;
                } else if (b <= 250) {
                    // Two-byte range 108 to 1131: byte 247 then 0 gives 108, and 250 then 255
                    // gives 1131; the next branch mirrors this range as negatives.
                    value = (b - 247) * 256 + (data[i++] & 0xFF) + 108;
                } else if (b <= 254) {
                    value = -(b - 251) * 256 - (data[i++] & 0xFF) - 108;
                } else {
                    int v = (data[i] & 0xFF) << 24 | (data[i + 1] & 0xFF) << 16 | (data[i + 2] & 0xFF) << 8 | data[i + 3] & 0xFF;
                    i += 4;
                    // Type 2 reads the 32 bits as 16.16 fixed point, so 0x00018000 is 1.5; Type 1
                    // takes the integer as is.
                    value = type1 ? v : v / 65536f;
                }
                push(value);
                continue;
            }
            int op = b;
            if (b == ESCAPE) {
                op = 32 + (data[i++] & 0xFF);
            }
            if (op == RETURN) {
                break;
            }
            if (op == HINTMASK || op == CNTRMASK) {
                // Any pending operands are implicit vstem pairs, and an odd count means a width
                // leads them. The mask that follows has one bit per stem, so 10 stems skip 2
                // bytes.
                readWidth(sp % 2 == 1);
                stems += sp / 2;
                i += (stems + 7) / 8;
                sp = 0;
                continue;
            }
            execute(op);
        }
        depth--;
    }

    private void execute(int op) throws FontFormatException {
        switch (op) {
        case HSTEM:
        case VSTEM:
        case HSTEMHM:
        case VSTEMHM:
            // Stems come in pairs, so an odd operand count means a leading width.
            readWidth(sp % 2 == 1);
            stems += sp / 2;
            break;
        case RMOVETO:
            // A move takes 2 operands (1 for hmoveto and vmoveto); one extra means the first is
            // the width.
            readWidth(sp > 2);
            moveBy(arg(0), arg(1));
            break;
        case HMOVETO:
            readWidth(sp > 1);
            moveBy(arg(0), 0);
            break;
        case VMOVETO:
            readWidth(sp > 1);
            moveBy(0, arg(0));
            break;
        case RLINETO:
            for (int j = 0; j + 1 < sp; j += 2)
                lineBy(stack[j], stack[j + 1]);
            break;
        // The operands alternate axes: hlineto starts horizontal and vlineto starts vertical, so
        // hlineto 10 20 draws right 10 and then up 20.
        case HLINETO:
        case VLINETO:
            for (int j = 0; j < sp; j++)
                if ((j % 2 == 0) == (op == HLINETO))
                    lineBy(stack[j], 0);
                else
                    lineBy(0, stack[j]);
            break;
        case RRCURVETO:
            for (int j = 0; j + 5 < sp; j += 6)
                curveBy(stack[j], stack[j + 1], stack[j + 2], stack[j + 3], stack[j + 4], stack[j + 5]);
            break;
        case RCURVELINE: {
            int j = 0;
            // Curves continue while 8 or more operands remain, which leaves the last 2 for the
            // line. With 8 operands, one curve and then one line are drawn.
            for (; j + 5 < sp - 2; j += 6)
                curveBy(stack[j], stack[j + 1], stack[j + 2], stack[j + 3], stack[j + 4], stack[j + 5]);
            lineBy(arg(j), arg(j + 1));
            break;
        }
        case RLINECURVE: {
            int j = 0;
            // Lines continue while 8 or more operands remain, which leaves the last 6 for the
            // curve. With 10 operands, two lines are drawn and then a curve.
            for (; j + 1 < sp - 6; j += 2)
                lineBy(stack[j], stack[j + 1]);
            curveBy(arg(j), arg(j + 1), arg(j + 2), arg(j + 3), arg(j + 4), arg(j + 5));
            break;
        }
        case VVCURVETO: {
            int j = 0;
            float dx1 = 0;
            // An odd count puts a leading delta along the other axis first. Only the first curve
            // uses it, because the loop resets it to 0; hhcurveto does the same with dy1.
            if (sp % 2 == 1)
                dx1 = stack[j++];
            for (; j + 3 < sp; j += 4, dx1 = 0)
                curveBy(dx1, stack[j], stack[j + 1], stack[j + 2], 0, stack[j + 3]);
            break;
        }
        case HHCURVETO: {
            int j = 0;
            float dy1 = 0;
            if (sp % 2 == 1)
                dy1 = stack[j++];
            for (; j + 3 < sp; j += 4, dy1 = 0)
                curveBy(stack[j], dy1, stack[j + 1], stack[j + 2], stack[j + 3], 0);
            break;
        }
        case VHCURVETO:
        case HVCURVETO: {
            boolean horizontal = op == HVCURVETO;
            // Curves alternate tangent directions: hvcurveto's first curve starts horizontal, and
            // each following curve flips.
            for (int j = 0; j + 3 < sp; j += 4, horizontal = !horizontal) {
                // Only when exactly 5 operands remain does the fifth become the final curve's end
                // delta along the other axis.
                float last = j + 5 == sp ? stack[j + 4] : 0;
                if (horizontal)
                    curveBy(stack[j], 0, stack[j + 1], stack[j + 2], last, stack[j + 3]);
                else
                    curveBy(0, stack[j], stack[j + 1], stack[j + 2], stack[j + 3], last);
            }
            break;
        }
        case FLEX:
            curveBy(arg(0), arg(1), arg(2), arg(3), arg(4), arg(5));
            curveBy(arg(6), arg(7), arg(8), arg(9), arg(10), arg(11));
            break;
        case HFLEX:
            curveBy(arg(0), 0, arg(1), arg(2), arg(3), 0);
            // The second curve's dy2 is -arg(2), so the curve returns to the starting y.
            curveBy(arg(4), 0, arg(5), -arg(2), arg(6), 0);
            break;
        case HFLEX1:
            curveBy(arg(0), arg(1), arg(2), arg(3), arg(4), 0);
            // The final dy cancels dy1 and dy2 of the first curve and dy2 of the second, so the
            // flex ends at the starting y.
            curveBy(arg(5), 0, arg(6), arg(7), arg(8), -(arg(1) + arg(3) + arg(7)));
            break;
        case FLEX1: {
            float dx = 0;
            float dy = 0;
            for (int j = 0; j < 10; j += 2) {
                dx += arg(j);
                dy += arg(j + 1);
            }
            curveBy(arg(0), arg(1), arg(2), arg(3), arg(4), arg(5));
            // If the summed deltas of the first five points are mostly horizontal, the last
            // operand is dx6 and dy6 returns to the start y. Otherwise the last operand is dy6 and
            // dx6 returns to the start x.
            if (Math.abs(dx) > Math.abs(dy))
                curveBy(arg(6), arg(7), arg(8), arg(9), arg(10), -dy);
            else
                curveBy(arg(6), arg(7), arg(8), arg(9), -dx, arg(10));
            break;
        }
        case CALLSUBR: {
            int index = (int) pop() + subrBias;
            if (subrs == null || index < 0 || index >= subrs.length)
                throw new FontFormatException("no subroutine " + index);
            run(subrs[index]);
            // Returns without clearing the stack, so the caller's operands and the subroutine's
            // results stay on it.
            return;
        }
        case CALLGSUBR: {
            byte[] subr;
            try {
                // The index gets no bias here, and any runtime failure of the lookup becomes a
                // format error.
                subr = program.getGlyphData((int) pop());
            } catch (RuntimeException e) {
                throw new FontFormatException("no global subroutine");
            }
            run(subr);
            return;
        }
        case ENDCHAR:
            // Endchar's own operands number 0 or 4, so a count of 1 or 5 means a width leads. Four
            // operands left after that describe an accented character, drawn as seac with no side
            // bearing.
            readWidth(sp == 1 || sp == 5);
            if (sp == 4)
                accented(0, arg(0), arg(1), (int) arg(2), (int) arg(3));
            closeContour();
            done = true;
            break;
        case CLOSEPATH:
            closeContour();
            break;
        case HSBW:
            x = originX + arg(0);
            y = originY;
            width = arg(1);
            break;
        case SBW:
            x = originX + arg(0);
            y = originY + arg(1);
            width = arg(2);
            break;
        case SEAC:
            accented(arg(0), arg(1), arg(2), (int) arg(3), (int) arg(4));
            done = true;
            break;
        case CALLOTHERSUBR:
            otherSubr();
            return;
        case POP:
            // The most recently stored result comes off first; an empty result list pushes 0.
            push(resultCount > 0 ? results[--resultCount] : 0);
            return;
        case SETCURRENTPOINT:
            x = originX + arg(0);
            y = originY + arg(1);
            break;
        default:
            if (arithmetic(op))
                return;
            // stem hints, dot sections and unknown operators draw nothing
            break;
        }
        // Drawing and hint operators clear the stack; the cases that return above keep it.
        sp = 0;
    }

    /** The Type 2 operators that compute on the stack; false for any other operator. */
    private boolean arithmetic(int op) {
        float a;
        float b;
        switch (op) {
        case ABS:
            push(Math.abs(pop()));
            return true;
        case ADD:
            b = pop();
            push(pop() + b);
            return true;
        case SUB:
            b = pop();
            push(pop() - b);
            return true;
        case DIV:
            b = pop();
            a = pop();
            // Division by zero yields 0 instead of infinity.
            push(b == 0 ? 0 : a / b);
            return true;
        case MUL:
            b = pop();
            push(pop() * b);
            return true;
        case NEG:
            push(-pop());
            return true;
        case SQRT:
            push((float) Math.sqrt(Math.abs(pop())));
            return true;
        case AND:
            b = pop();
            a = pop();
            push(a != 0 && b != 0 ? 1 : 0);
            return true;
        case OR:
            b = pop();
            a = pop();
            push(a != 0 || b != 0 ? 1 : 0);
            return true;
        case NOT:
            push(pop() == 0 ? 1 : 0);
            return true;
        case EQ:
            push(pop() == pop() ? 1 : 0);
            return true;
        case DROP:
            pop();
            return true;
        case DUP:
            a = pop();
            push(a);
            push(a);
            return true;
        case EXCH:
            b = pop();
            a = pop();
            push(b);
            push(a);
            return true;
        case INDEX: {
            int i = (int) pop();
            // Index 0 duplicates the top element. A negative index acts as 0, and an index past
            // the bottom reads the bottom element.
            push(sp > 0 ? stack[Math.max(0, sp - 1 - Math.max(i, 0))] : 0);
            return true;
        }
        case ROLL: {
            int j = (int) pop();
            // Rotates the top n elements by j places toward the top, with n capped at the stack
            // size. Example: a b c with n = 3 and j = 1 becomes c a b.
            int n = Math.min((int) pop(), sp);
            if (n > 0) {
                float[] part = new float[n];
                for (int k = 0; k < n; k++)
                    part[((k + j) % n + n) % n] = stack[sp - n + k];
                System.arraycopy(part, 0, stack, sp - n, n);
            }
            return true;
        }
        case PUT: {
            int i = (int) pop();
            a = pop();
            if (i >= 0 && i < storage.length)
                storage[i] = a;
            return true;
        }
        case GET: {
            int i = (int) pop();
            push(i >= 0 && i < storage.length ? storage[i] : 0);
            return true;
        }
        case IFELSE: {
            float v2 = pop();
            float v1 = pop();
            float s2 = pop();
            float s1 = pop();
            push(v1 <= v2 ? s1 : s2);
            return true;
        }
        case RANDOM:
            push((float) Math.random());
            return true;
        default:
            return false;
        }
    }

    /** The other subroutines of Type 1 fonts: flex (0, 1, 2) and hint replacement. */
    private void otherSubr() {
        int number = (int) pop();
        int count = Math.min((int) pop(), sp);
        // Othersubr 1 starts flex. It remembers the current point, and the moves that follow
        // record points instead of drawing.
        if (number == 1) {
            flex = true;
            flexCount = 0;
            flexX = x;
            flexY = y;
            sp = 0;
            return;
        }
        // Othersubr 0 ends flex. It restores the start point and, when all seven points were
        // recorded, draws the two curves from points 2 to 7, skipping the reference point.
        if (number == 0 && flex) {
            flex = false;
            x = flexX;
            y = flexY;
            if (flexCount == 14) {
                curveTo(flexPoints[2], flexPoints[3], flexPoints[4], flexPoints[5], flexPoints[6], flexPoints[7]);
                curveTo(flexPoints[8], flexPoints[9], flexPoints[10], flexPoints[11], flexPoints[12], flexPoints[13]);
            }
            float endY = pop();
            float endX = pop();
            sp = 0;
            // "pop pop setcurrentpoint" takes the end point back
            results[0] = endY;
            results[1] = endX;
            resultCount = 2;
            return;
        }
        // Any other othersubr hands its operands straight back. The first value popped is stored
        // first, so it comes back last.
        resultCount = 0;
        for (int j = 0; j < count; j++)
            results[resultCount++] = pop();
    }

    /** Draws an accented character: base and accent by their StandardEncoding codes. */
    private void accented(float asb, float adx, float ady, int base, int accent) throws FontFormatException {
        CharEncoding standard = com.bravavex.jpdf.core.encoding.FontLoader.get(PdfNames.STANDARD_ENCODING);
        closeContour();
        // The base is drawn at the origin; the accent's origin shifts by adx less asb horizontally
        // and by ady vertically.
        program.drawGlyph(standard.lookup(base), path, originX, originY);
        program.drawGlyph(standard.lookup(accent), path, originX + adx - asb, originY + ady);
    }

    private void readWidth(boolean hasWidth) {
        // In a Type 2 charstring only the first stack-clearing operator may carry the width, so
        // later calls do nothing.
        if (type1 || widthRead)
            return;
        widthRead = true;
        if (hasWidth && sp > 0) {
            width = stack[0];
            // Removes the width from the bottom of the stack, so the operator sees only its own
            // operands.
            System.arraycopy(stack, 1, stack, 0, --sp);
        }
    }

    private void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        // Inside flex, each move records an absolute point, up to seven, and opens no contour.
        if (flex) {
            if (flexCount < flexPoints.length) {
                flexPoints[flexCount++] = x;
                flexPoints[flexCount++] = y;
            }
            return;
        }
        // The next contour opens at the next line or curve, so a run of moves leaves no empty
        // subpaths.
        closeContour();
    }

    private void lineBy(float dx, float dy) {
        start();
        x += dx;
        y += dy;
        path.lineTo(x, y);
    }

    private void curveBy(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        // Each delta is relative to the previous control point, not to the curve's start.
        float x1 = x + dx1;
        float y1 = y + dy1;
        float x2 = x1 + dx2;
        float y2 = y1 + dy2;
        curveTo(x1, y1, x2, y2, x2 + dx3, y2 + dy3);
    }

    private void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        start();
        path.curveTo(x1, y1, x2, y2, x3, y3);
        x = x3;
        y = y3;
    }

    /** Begins a contour at the current point if none is open. */
    private void start() {
        if (!open) {
            path.moveTo(x, y);
            open = true;
        }
    }

    private void closeContour() {
        if (open) {
            path.closePath();
            open = false;
        }
    }

    private float arg(int index) {
        return index < sp ? stack[index] : 0;
    }

    private void push(float value) {
        if (sp < stack.length)
            stack[sp++] = value;
    }

    private float pop() {
        return sp > 0 ? stack[--sp] : 0;
    }
}

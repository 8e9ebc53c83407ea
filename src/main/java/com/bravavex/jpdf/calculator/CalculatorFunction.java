/*
 * Evaluates a function whose body is a calculator program kept in the object's data stream.
 * getFontCache derives the output count from the range and parses the stream bytes into a
 * CalculatorProgram. evaluate then runs that program on a stack seeded with the inputs. Only
 * getFontCache sets the program, so evaluate needs that call to have run first; otherwise reading
 * program.valid throws NullPointerException.
 */
package com.bravavex.jpdf.calculator;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public final class CalculatorFunction extends PdfFunction {

    /**
     * Parsed calculator program; null until getFontCache succeeds.
     */
    private CalculatorProgram program;
    /**
     * Message texts: index 0 for the missing range in getFontCache, index 1 for the wrong stack
     * size in evaluate.
     */
    private static final String[] strings;

    // Decodes the message strings.
    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[1] = new String(chars).intern();
        strings = decoded;
    }

    public CalculatorFunction() {
    }

    public CalculatorFunction(int functionType) throws PdfException, IOException {
        super(functionType);
    }

    protected void getFontCache() throws PdfException, IOException {
        int state = PdfFunction.state;
        super.getFontCache();
        // Without a range there is no output count, so control drops to the exception at the end.
        if (state != 0 || this.range != null) {
            // The range holds two numbers per output, so a range of 6 numbers gives 3 outputs.
            this.outputCount = this.range.length >> 1;
            if (state == 0) {
                InputStream in = this.openInputStream();
                // The buffer is presized to the data length. Bytes are copied one at a time while
                // the stream reports more available, and the stream is closed before parsing.
                ByteArrayBuilder buffer = new ByteArrayBuilder(this.getDataLength());
                while (in.available() > 0) {
                    buffer.append((byte) in.read());
                }
                in.close();
                this.program = new CalculatorProgram(ByteStrings.fromBytes(buffer.toByteArray()));
                return;
            }
        }

        throw new PdfException(strings[0]);
    }

    public float[] evaluate(float[] inputs) throws PdfException, IOException {
        int state = PdfFunction.state;
        super.evaluate(inputs);
        // An invalid program is not an error here: it yields an array of outputCount zeros below.
        int size = this.program.valid ? 1 : 0;
        if (state == 0) {
            if (size != 0) {
                Stack stack = new Stack();
                for (int i = 0; i < inputs.length; i++) {
                    stack.push(new NumberOperand(inputs[i]));
                }

                this.program.execute(stack);
                // The program must leave exactly one value per output, so with 2 outputs a stack
                // of 1 or 3 entries throws.
                if (stack.size() != this.outputCount) {
                    throw new PdfException(strings[1]);
                }

                float[] outputs = new float[this.outputCount];
                // Results come off the stack in reverse order.
                for (int i = this.outputCount - 1; i >= 0; i--) {
                    // Each remaining entry must be a NumberOperand, or the cast throws
                    // ClassCastException. With results a then b pushed, b pops first into index 1.
                    outputs[i] = (float) ((NumberOperand) stack.pop()).value;
                }

                return outputs;
            }
            size = this.outputCount;
        }

        return new float[size];
    }
}

package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * This class wraps a string so that it can be read as a stream.
 *
 */

public final class StringInputStream extends InputStream {

    /**
     * String that will be read by this stream.
     */

    protected String text;

    /**
     * Position marker for this stream.
     */

    protected int position;

    /**
     * Maximum position for this stream,
     * points immediately past last readable
     * character.
     */

    protected int end;

    /**
     * Creates a new <code>StringInputStream</code>
     * using the specified string.
     *
     * @param str the string to be read as an input stream
     */

    public StringInputStream(String str) {

        text = str;
        end = text.length();

    }

    /**
     * Creates a new <code>StringInputStream</code>
     * using the specified string, starting at a specified
     * index.
     *
     * @param str    the string to be read as an input stream
     * @param offset the character from which to start reading
     */

    public StringInputStream(String str, int offset) {

        this(str);
        position = offset;

    }

    /**
     * Creates a new <code>StringInputStream</code>
     * by wrapping a given string, starting at a specified
     * index and ending at the specified index.
     *
     * @param str    the string to be read as an input stream
     * @param offset the character from which to start reading
     * @param max    the position immediately past the last
     *               character to be read
     */

    public StringInputStream(String str, int offset, int max) {

        this(str);
        position = offset;
        end = max;

    }

    public int available() {

        return end - position;

    }

    public int read() {

        int d = FilterDecoder.mode;

        if (d != 0)
            return position & end;

        if (position < end)
            return text.charAt(position++) & 255;

        return -1;

    }

    public int read(byte[] buf, int offset, int length) {

        int d = FilterDecoder.mode;

        if (buf != null) {

            if (d == 0) {
                if (offset < 0)
                    throw new IndexOutOfBoundsException();
                else if (offset > buf.length)
                    throw new IndexOutOfBoundsException();
                else if (length < 0)
                    throw new IndexOutOfBoundsException();
                else if (offset + length > buf.length)
                    throw new IndexOutOfBoundsException();
                else if (offset + length < 0)
                    throw new IndexOutOfBoundsException();
                else if (position >= end)
                    return -1;
                else
                    if (position + length > end)
                        length = end - position;
                    else if (length <= 0)
                        return 0;
            } else {

                if (offset + buf.length > end)
                    length = end - position;

                return length;

            }

            for (int i = length; ; ) {

                if (--i < 0)
                    break;

                buf[offset++] = (byte) text.charAt(position++);

            }

            return length;

        } else
            throw new NullPointerException();

    }

    public void reset() {

        position = 0;

    }

    public long skip(long amount) {

        int d = FilterDecoder.mode;

        long n = 0;

        if (d != 0 || amount >= 0)
            if (d != 0 || amount != 0) {

                n = amount;

                if (d == 0) {
                    if (n > end - position)
                        n = end - position;
                } else if (n > 0)
                    n = end - position;

                position += n;

            }

        return n;

    }

}

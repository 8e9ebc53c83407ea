package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * An input stream without bytes: what a stream decodes to when its filter cannot be read.
 */
final class NullStream extends InputStream {
    static final NullStream INSTANCE = new NullStream();

    private NullStream() {
    }

    public int read() {
        return -1;
    }
}

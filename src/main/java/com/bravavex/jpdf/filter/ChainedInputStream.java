/*
 * Joins a list of input streams into one. Reads go to the stream at index current until it reports
 * end of data, then move on to the next. End is returned only once the last stream is used up.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a list of streams one after the other, as one stream.
 */
public final class ChainedInputStream extends InputStream {

    private final List streams;
    private int current;

    public ChainedInputStream(List streams) {
        this.streams = streams;
    }

    public int read() throws IOException {
        while (current < streams.size()) {
            int c = ((InputStream) streams.get(current)).read();
            if (c >= 0)
                return c;
            // A stream that has ended is passed over for good, because current only ever grows.
            current++;
        }
        return -1;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request returns 0 without touching any stream.
        if (length == 0)
            return 0;
        while (current < streams.size()) {
            int n = ((InputStream) streams.get(current)).read(buffer, offset, length);
            // A return of 0 or -1 both move on to the next stream.
            if (n > 0)
                return n;
            current++;
        }
        return -1;
    }

    public void close() throws IOException {
        for (int i = 0; i < streams.size(); i++)
            ((InputStream) streams.get(i)).close();
    }
}

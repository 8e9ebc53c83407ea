package com.bravavex.jpdf;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The bytes of a document: a file ({@link FileStore}), a byte array ({@link ByteArrayStore})
 * or a downloaded URL ({@link UrlFileStore}), read with a position and appended to on save.
 */
public interface ByteSource {
    void open() throws IOException;

    void close() throws IOException;

    /** Reads the byte at the current position and moves past it. */
    int read() throws IOException;

    /** Reads the byte at the current position and moves past it; at the end of the data throws EOFException. */
    default int nextByte() throws IOException {
        int b = read();
        if (b == -1)
            throw new EOFException();
        return b;
    }

    void readFully(byte[] buf, int len) throws IOException;

    void seek(int pos) throws IOException;

    int length();

    String getPath();

    InputStream openInputStream() throws IOException;

    /** Writes the given byte buffers (ByteArrayBuilder) at the current position. */
    void write(ArrayList sections) throws IOException;
}

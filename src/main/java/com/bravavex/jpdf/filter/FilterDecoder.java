package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The buffered decode base of the filter input streams: bytes read from the underlying
 * stream go into {@link #inBuf} ({@link #inPos}, {@link #inLen}, refilled by
 * {@link #ensureInput}), {@link #fill} decodes them into {@link #outBuf} up to
 * {@link #outPos}, and {@link #read} hands the decoded bytes out. A decode error (also a
 * missing end-of-data marker) is kept in {@link #error}: it ends the data after the bytes
 * decoded before it, and is thrown only when the stream decoded nothing at all.
 */
public abstract class FilterDecoder extends InputStream {
    /** Control flag the code tests; always 0. */
    public static int mode = 0;

    private static final int DEFAULT_SIZE = 2048;

    protected InputStream in;
    protected byte[] inBuf;
    protected int inPos;
    protected int inLen;
    protected byte[] outBuf;
    protected int outPos;
    protected boolean eof;
    protected DecodeException error;
    protected int markPos;
    // the next decoded byte to hand out
    private int outRead;
    // has any byte been decoded?
    private boolean decoded;

    /**
     * @param reserve the most bytes one decoding step may write
     */
    protected FilterDecoder(InputStream in, int reserve) {
        this(in, DEFAULT_SIZE, 0, reserve);
    }

    /**
     * @param bufSize the size of the input buffer
     * @param incr room added to the output buffer
     * @param reserve the most bytes one decoding step may write
     */
    protected FilterDecoder(InputStream in, int bufSize, int incr, int reserve) {
        this.in = in;
        // The buffer has at least one byte, so the read in ensureInput never asks for zero bytes
        // and then loops forever on a result of 0.
        inBuf = new byte[Math.max(bufSize, 1)];
        // One decoding step must always fit. For example, bufSize 2048, incr 0 and reserve 4096
        // give an output buffer of 4096 bytes.
        outBuf = new byte[Math.max(bufSize + incr, reserve)];
    }

    /** Decodes input into outBuf from outPos on, until it is full, the data ends or fails. */
    public abstract void fill();

    /**
     * Makes sure unread input is in inBuf, reading the underlying stream when all of it
     * has been used.
     *
     * @return false when the underlying stream has no more bytes
     */
    protected boolean ensureInput() {
        // Unread input is used up before the underlying stream is read again.
        if (inPos < inLen)
            return true;
        try {
            int n;
            do {
                // A read of zero bytes is retried; only a negative count ends the input.
                n = in.read(inBuf, 0, inBuf.length);
            } while (n == 0);
            if (n < 0)
                return false;
            inPos = 0;
            inLen = n;
            return true;
        } catch (IOException e) {
            // The failure is kept rather than thrown, so the bytes decoded before it can still be
            // read.
            error = new DecodeException(e.getMessage());
            return false;
        }
    }

    // Decodes the next part of the data; false when nothing more comes.
    private boolean decodeMore() throws IOException {
        // This runs only once every decoded byte has been handed out, so resetting both positions
        // loses nothing.
        outRead = 0;
        outPos = 0;
        // After the end of the data or an error, fill is not called again, so outPos stays 0 and
        // every further read returns -1.
        if (!eof && error == null)
            fill();
        if (outPos > 0) {
            decoded = true;
            return true;
        }
        // After any output, an error ends the data like an end of file; it is thrown only when the
        // stream produced no byte at all.
        if (error != null && !decoded)
            throw error;
        return false;
    }

    public int read() throws IOException {
        if (outRead >= outPos && !decodeMore())
            return -1;
        return outBuf[outRead++] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length read returns 0 without decoding anything.
        if (len == 0)
            return 0;
        if (outRead >= outPos && !decodeMore())
            return -1;
        // A read returns at most the bytes of the current decoding step, even when len asks for
        // more.
        int n = Math.min(len, outPos - outRead);
        System.arraycopy(outBuf, outRead, b, off, n);
        outRead += n;
        return n;
    }

    public int available() throws IOException {
        // Only bytes already decoded are counted; input not yet decoded is not included.
        return outPos - outRead;
    }

    public void close() throws IOException {
        // Closing this stream also closes the underlying one.
        in.close();
    }
}

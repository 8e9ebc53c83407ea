package com.bravavex.bytes;

/**
 * Thrown when a JPEG file or one of its segments cannot be read or written.
 */
public class BufferException extends Exception {

    public BufferException(String message) {
        super(message);
    }
}

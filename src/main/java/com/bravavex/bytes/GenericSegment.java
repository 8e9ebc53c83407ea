package com.bravavex.bytes;

/**
 * A frame header (SOFn) segment, kept as read.
 */
public class GenericSegment extends ByteBuffer {

    public GenericSegment(int type, byte[] data, JpegFile source) throws BufferException {
        super(type, data, source);
    }
}

package com.bravavex.bytes;

/**
 * The JFIF (APP0) segment that starts a JPEG file.
 */
public class StartSegment extends ByteBuffer {

    /**
     * Creates a default JFIF 1.01 segment: no units, 1x1 density, no thumbnail.
     */
    public StartSegment(JpegFile source) {
        super(JpegFile.APP0, source);
        writeString(0, "JFIF");
        writeByte(4, 0);
        writeShort(5, 0x0101);
        writeByte(7, 0);
        writeShort(8, 1);
        writeShort(10, 1);
        writeShort(12, 0);
        trim();
    }

    public StartSegment(byte[] data, JpegFile source) throws BufferException {
        super(JpegFile.APP0, data, source);
    }
}

/*
 * Reads big-endian 16-bit values from a byte buffer and turns them into font-unit values
 * multiplied by the header's unitScale, 2.14 fixed-point numbers, bounding rectangles, or a single
 * cached short.
 */
package com.bravavex.jpdf.font.truetype;

import com.bravavex.dialog.ByteInputStream;

import java.awt.geom.Rectangle2D;
import java.io.EOFException;
import java.io.IOException;

public final class ScaledStreamReader extends ByteInputStream {
    public static final int UNSET = 305419896;
    private int    cached;
    private double scale;

    public ScaledStreamReader(byte[] buff, FontHeader headerTable) {
        super(buff);

        this.cached = 305419896;

        this.scale = headerTable.unitScale();
    }

    public Rectangle2D readBounds() throws IOException {

        double x1 = readScaled();
        double y1 = readScaled();
        double x2 = readScaled();
        double y2 = readScaled();
        // Values are read as min x, min y, max x, max y, so width and height are the differences.
        Rectangle2D bounds = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
        return bounds;
    }

    public double getScale() {
        return this.scale;
    }

    public int readCached() throws IOException {
        // No short can equal UNSET, so the first value read is kept and later calls consume no
        // bytes.
        if (this.cached == UNSET) {
            this.cached = readShort();
        }
        return this.cached;
    }

    public int readUnsignedByte() throws IOException {
        return read() & 255;
    }

    public float readFixed() throws IOException {
        int value = readShort();
        // In 2.14 format the arithmetic shift yields the signed integer part and the low 14 bits
        // the fraction, so 0x7000 gives 1.75 and 0xC000 gives -1.0.
        return (value >> 14) + (value & 16383) / 16384.0f;
    }

    public double readScaled() throws IOException {
        return readShort() * this.scale;
    }

    public int readShort() throws IOException {
        int ch1 = read();
        int ch2 = read();

        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        // The short cast sign-extends, so the bytes FF FF give -1.
        return (short)((ch1 << 8) + (int)ch2);
    }

    public int readUnsignedShort() throws IOException {
        return readShort() & '\uffff';
    }
}

package com.bravavex.jpdf.font.truetype;

import com.bravavex.dialog.ByteInputStream;

import java.awt.FontFormatException;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads a TrueType font program: finds its tables through the table
 * directory and reads the values they hold, then makes its glyphs.
 */
public final class TrueTypeParser extends ByteInputStream {
    /** Control flag the TrueType classes test; it always keeps its value. */
    static boolean fastPath;

    private int[] tables = new int[0];
    private double scale = 1;

    private TrueTypeParser(byte[] data) throws IOException {
        super(data);
        int start = 0;
        // a font collection: the first font
        if (readInt() == PathFlags.hashTag("ttcf")) {
            skip(8);
            start = readInt();
        }
        seek(start + 4);
        int count = readUnsignedShort();
        skip(6);
        tables = new int[count * 3];
        for (int i = 0; i < tables.length; i += 3) {
            tables[i] = readInt();
            skip(4);
            tables[i + 1] = readInt();
            tables[i + 2] = readInt();
        }
    }

    /** Reads the glyphs of a TrueType program. */
    public static TrueTypeGlyphs parse(byte[] data) throws IOException, FontFormatException {
        TrueTypeParser parser = new TrueTypeParser(data);
        FontHeader header = new FontHeader(parser);
        parser.scale = header.unitScale();
        FontInfo metrics = new FontInfo(parser);
        int glyphCount = 0;
        if (parser.getTableOffset(PathFlags.tagHash10) >= 6) {
            parser.skip(4);
            glyphCount = parser.readUnsignedShort();
        }
        LocaTable loca = new LocaTable(parser, header.indexToLocFormat(), glyphCount);
        return new TrueTypeGlyphs(new GlyphReader(parser, loca), metrics, header, new NameTable(parser),
            new CmapTable(parser), new MetricsTable(parser, metrics.weight(), glyphCount),
            new CharMap(parser, glyphCount));
    }

    /** Moves to the start of a table and returns its length; 0 if the font has no such table. */
    int getTableOffset(int tag) {
        for (int i = 0; i < tables.length; i += 3) {
            if (tables[i] == tag && tables[i + 1] >= 0 && tables[i + 1] < count) {
                seek(tables[i + 1]);
                return Math.min(tables[i + 2], count - tables[i + 1]);
            }
        }
        return 0;
    }

    /** The current position. */
    int getLength() {
        return pos;
    }

    void seek(int position) {
        pos = Math.max(0, Math.min(position, count));
    }

    int readByte() throws IOException {
        int b = read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    int readUnsignedShort() throws IOException {
        return readByte() << 8 | readByte();
    }

    int readShort() throws IOException {
        return (short) readUnsignedShort();
    }

    /** A signed 16 bit value (a cmap delta). */
    int readFixedShort() throws IOException {
        return readShort();
    }

    int readInt() throws IOException {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    /** A 16.16 fixed point value. */
    float readFixed() throws IOException {
        return readInt() / 65536f;
    }

    /** A signed value in font units, in units of the em. */
    double readScaledFixed() throws IOException {
        return readShort() * scale;
    }

    /** An unsigned value in font units, in units of the em. */
    double readScaledUnsigned() throws IOException {
        return readUnsignedShort() * scale;
    }

    void readFully(byte[] bytes) throws IOException {
        if (read(bytes, 0, bytes.length) != bytes.length) {
            throw new EOFException();
        }
    }

    /** The bytes at a position as text, one char a byte; the current position stays. */
    String readAsciiString(int position, int length) {
        int start = Math.max(0, Math.min(position, count));
        int end = Math.min(start + length, count);
        char[] chars = new char[end - start];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (buf[start + i] & 0xFF);
        }
        return new String(chars);
    }
}

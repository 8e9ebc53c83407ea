/*
 * Parses one TrueType simple-glyph outline from a reader and keeps it as three parallel per-point
 * arrays: absolute x, absolute y and flag bytes. The reader constructor reads the contour end
 * indices, skips the hinting instructions, expands the run-length-coded flags, then accumulates x
 * deltas and then y deltas, in that stream order. During parsing it sets PathFlags.OVERLAP on each
 * contour's last point, so isOverlap can later find contour ends. appendTo hands the points to a
 * GlyphPathIterator for a GeneralPath, and dump prints them.
 */
package com.bravavex.jpdf.font.truetype;

import com.bravavex.jpdf.core.BaseObject;

import java.awt.geom.GeneralPath;
import java.io.IOException;

public final class GlyphOutline {
    private static final String[] strings;
    private static final int ARG_FLAG_BIT = 4;
    /**
     * Absolute x per point, summed from the stored deltas; parsed arrays are four slots longer
     * than the point count and those extra slots stay zero.
     */
    private int[] xs;
    private int[] ys;
    private byte[] flags;
    /**
     * Stores the given arrays by reference, so later changes by the caller show through; the three
     * arrays are expected to have equal lengths.
     */
    public GlyphOutline(int[] xs, int[] ys, byte[] flags) {
        this.xs = xs;this.ys = ys;this.flags = flags;
    }

    public GlyphOutline(final ScaledStreamReader reader) throws IOException {
        final int countOff = reader.readCached();
        if (!TrueTypeParser.fastPath) {
            if (countOff == 0x12345678) {
                throw new IOException(strings[0]);
            }
        }
        // Zero or negative counts are rejected, so composite glyphs (negative count in TrueType)
        // and empty glyphs cannot be built here.
        if (countOff <= 0)
            throw new IOException("invalid contour count: " + countOff);
        // last point index of each contour
        final int[] offs = new int[countOff];
        if (TrueTypeParser.fastPath)
            BaseObject.verbose = !BaseObject.verbose;
        for (int currentNum = 0; currentNum < countOff; currentNum++)
            offs[currentNum] = reader.readUnsignedShort();
        // instructions are skipped
        int acc = reader.readUnsignedShort();
        reader.skip(acc);
        // Point count is the last contour end plus one; with ends {3, 7} this gives 8 points,
        // which assumes the ends ascend.
        final int maxCoord = offs[countOff - 1] + 1;
        // point flags, a set REPEAT bit is followed by a repeat count
        final byte[] flags = new byte[maxCoord + 4];
        for (int cur = 0; cur < maxCoord; cur++) {
            byte flag = (byte) reader.readUnsignedByte();
            flags[cur] = flag;
            if ((flag & PathFlags.REPEAT) != 0) {
                int repeatCount = reader.readUnsignedByte();
                // A repeat may not run past the array; for example, cur=5 with count 2 fills slots
                // 6 and 7, and the for loop then resumes at 8.
                if (cur + repeatCount >= flags.length)
                    throw new IOException("flag repeat count exceeds point count");
                while (--repeatCount >= 0)
                    flags[++cur] = flag;
            }
        }
        // mark the last point of each contour
        for (int currentNum = 0; currentNum < offs.length; currentNum++) {
            if (offs[currentNum] >= flags.length)
                throw new IOException("contour end index exceeds point count");
            // This marker bit is what isOverlap and dump later use to detect the end of each
            // contour.
            flags[offs[currentNum]] |= PathFlags.OVERLAP;
        }
        // x coordinates are stored as deltas
        final int[] x = new int[maxCoord + 4];
        int coord = 0;
        for (int cur = 0; cur < maxCoord; cur++) {
            byte flag = flags[cur];
            // Short form reads one unsigned byte with X_SAME as its sign (set means positive).
            // Without X_SHORT, a set X_SAME means a zero delta, and otherwise a signed 16-bit
            // delta follows. Example: coord 100 with short byte 10 and X_SAME clear gives 90.
            if ((flag & PathFlags.X_SHORT) != 0) {
                acc = reader.readUnsignedByte();
                coord += ((flag & PathFlags.X_SAME) != 0) ? acc : (-acc);
            } else if ((flag & PathFlags.X_SAME) == 0)
                coord += reader.readShort();
            x[cur] = coord;
        }
        // y coordinates are stored as deltas
        final int[] y = new int[maxCoord + 4];
        coord = 0;
        for (int cur2 = 0; cur2 < maxCoord; cur2++) {
            byte flag = flags[cur2];
            // Same decoding as x, using the Y bits; y deltas follow all x deltas in the stream.
            if ((flag & PathFlags.Y_SHORT) != 0) {
                acc = reader.readUnsignedByte();
                coord += ((flag & PathFlags.Y_SAME) != 0) ? acc : (-acc);
            } else if ((flag & PathFlags.Y_SAME) == 0)
                coord += reader.readShort();
            y[cur2] = coord;
        }
        this.flags = flags;
        xs = x;
        ys = y;
    }

    /**
     * Prints each point's index and its coordinates divided by 64 as floats. When fastPath is off,
     * it prints '.' for on-curve or 'c' for off-curve, 'E' plus a newline at a contour end, and
     * then a blank line.
     */
    public void dump() {
        for (int currentNum = 0; currentNum < xs.length; currentNum++) {
            System.out.print(new StringBuffer(" ").append(currentNum).append(strings[2]).toString());
            System.out.print(new StringBuffer(String.valueOf(xAt(currentNum) / 64.0F)).append(strings[1]).append(yAt(currentNum) / 64.0F).toString());
            System.out.print(' ');
            if (isOnCurve(currentNum)) {
                System.out.print('.');
                if (TrueTypeParser.fastPath)
                    System.out.print('c');
            } else
                System.out.print('c');
            if (!TrueTypeParser.fastPath) {
                if (isOverlap(currentNum))
                    System.out.print('E');
                System.out.println();
            }
            // blank line after the last point of a contour
            if (isOverlap(currentNum))
                System.out.println();
        }
    }

    public void appendTo(final GeneralPath p) {
        // connect=false, so the glyph starts its own subpath instead of joining the path's current
        // one.
        p.append(new GlyphPathIterator(this), false);
    }

    /**
     * Length of the coordinate array, which for a parsed outline includes the four extra slots.
     */
    int pointCount() {
        return xs.length;
    }

    public int xAt(final int c) {
        return xs[c];
    }

    public int yAt(final int c) {
        return ys[c];
    }

    /**
     * When fastPath is off, true exactly when parsing marked c as a contour's last point.
     */
    boolean isOverlap(final int c) {
        int ret;
        {
            ret = flags[c] & PathFlags.OVERLAP;
            if (!TrueTypeParser.fastPath && ret != 0)
                return true;
        }
        return (ret & 1) != 0;
    }

    /**
     * True when the ON_CURVE bit is set in the point's flag byte.
     */
    boolean isOnCurve(final int c) {
        int ret;
        {
            ret = flags[c] & PathFlags.ON_CURVE;
            if (!TrueTypeParser.fastPath && ret != 0)
                return true;
        }
        return ret != 0;
    }

    // per-position xor mask of the stored strings
    private static int mask(int i) {
        // The mask cycles with period five over character positions.
        switch (i) {
            case 0:
                return 3;
            case 1:
                return 84;
            case 2:
                return 89;
            case 3:
                return 13;
            default:
                return 91;
        }
    }

    static {
        // Each entry is built by xoring character i with mask(i % 5) and interning the result;
        // entries 0 to 2 are used by the reader constructor and dump.
        String[] local = new String[3];
        {
            char[] local2 = "".toCharArray();
            int len = local2.length;
            char[] data = local2;
            for (int i = 0; i < len; i++)
                data[i] = (char) (data[i] ^ mask(i % 5));
            local[0] = new String(data).intern();
        }
        {
            char[] local2 = "".toCharArray();
            int len = local2.length;
            char[] data = local2;
            for (int i = 0; i < len; i++)
                data[i] = (char) (data[i] ^ mask(i % 5));
            local[1] = new String(data).intern();
        }
        {
            char[] local2 = "".toCharArray();
            int len = local2.length;
            char[] data = local2;
            for (int i = 0; i < len; i++)
                data[i] = (char) (data[i] ^ mask(i % 5));
            local[2] = new String(data).intern();
        }
        strings = local;
    }
}

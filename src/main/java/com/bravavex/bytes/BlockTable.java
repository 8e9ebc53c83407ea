package com.bravavex.bytes;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The quantization tables (DQT) and Huffman tables (DHT) of a JPEG file, by table id 0-3.
 * Quantization tables are kept in natural (row-major) order.
 */
public class BlockTable {

    /** The natural position of each coefficient, in the zig-zag order the segments store them. */
    public static final int[] ZIGZAG_ORDER = {
         0,  1,  8, 16,  9,  2,  3, 10, 17, 24, 32, 25, 18, 11,  4,  5,
        12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13,  6,  7, 14, 21, 28,
        35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51,
        58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63
    };

    protected int[][] rows = new int[4][];
    protected int[][] dcCounts = new int[4][], dcValues = new int[4][];
    protected int[][] acCounts = new int[4][], acValues = new int[4][];

    public void setRow(int id, int[] row) {
        rows[id] = row;
    }

    public int[] getRow(int id) {
        return rows[id];
    }

    /**
     * Sets a Huffman table: the number of codes of each length 1-16 and the values they code.
     */
    public void putCoeffs(boolean dc, int id, int[] counts, int[] values) {
        (dc ? dcCounts : acCounts)[id] = counts;
        (dc ? dcValues : acValues)[id] = values;
    }

    /**
     * Describes the tables that are set.
     */
    public HashMap buildOutput() {
        HashMap out = new HashMap();
        for (int i = 0; i < 4; i++) {
            if (rows[i] != null) {
                out.put("Quantization table " + i, Arrays.toString(rows[i]));
            }
            if (dcValues[i] != null) {
                out.put("DC Huffman table " + i, Arrays.toString(dcCounts[i]) + " " + Arrays.toString(dcValues[i]));
            }
            if (acValues[i] != null) {
                out.put("AC Huffman table " + i, Arrays.toString(acCounts[i]) + " " + Arrays.toString(acValues[i]));
            }
        }
        return out;
    }
}

package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * The LZWDecode filter's decoder: codes of 9 to 12 bits, highest bit first, with the clear
 * table (256) and end of data (257) codes; the code length grows one code early unless
 * /EarlyChange is 0.
 */
final class RunLengthInputStream extends FilterDecoder {
    private static final int CLEAR_TABLE = 256;
    private static final int END_OF_DATA = 257;
    private static final int TABLE_SIZE = 4096;

    private final int[] prefix = new int[TABLE_SIZE];
    private final byte[] suffix = new byte[TABLE_SIZE];
    private final int[] length = new int[TABLE_SIZE];
    private int nextCode;
    private int codeLength;
    private int previous;
    private int bitBuffer;
    private int bitCount;
    private final int earlyChange;

    RunLengthInputStream(InputStream in, int earlyChange) {
        // one code writes at most a whole table entry
        super(in, 2048, TABLE_SIZE, TABLE_SIZE);
        for (int i = 0; i < 256; i++) {
            prefix[i] = -1;
            suffix[i] = (byte) i;
            length[i] = 1;
        }
        this.earlyChange = earlyChange;
        clearTable();
    }

    private void clearTable() {
        nextCode = 258;
        codeLength = 9;
        previous = -1;
    }

    // The next code of codeLength bits, or -1 when the input ends.
    private int readCode() {
        while (bitCount < codeLength) {
            if (inLen <= inPos && !ensureInput())
                return -1;
            bitBuffer = (bitBuffer << 8) | (inBuf[inPos++] & 0xff);
            bitCount += 8;
        }
        bitCount -= codeLength;
        return (bitBuffer >>> bitCount) & ((1 << codeLength) - 1);
    }

    // Writes the string of a table entry and returns its first byte.
    private byte writeEntry(int code) {
        int len = length[code];
        int pos = outPos + len;
        while (code >= 0) {
            outBuf[--pos] = suffix[code];
            code = prefix[code];
        }
        outPos += len;
        return outBuf[pos];
    }

    public void fill() {
        while (outPos <= outBuf.length - TABLE_SIZE && !eof && error == null) {
            int code = readCode();
            if (code < 0 || code == END_OF_DATA) {
                eof = true;
                return;
            }
            if (code == CLEAR_TABLE) {
                clearTable();
                continue;
            }
            if (previous < 0) {
                if (code > 255) {
                    error = new DecodeException(String.valueOf(code));
                    return;
                }
                writeEntry(code);
                previous = code;
                continue;
            }
            byte first;
            if (code < nextCode) {
                first = writeEntry(code);
            } else if (code == nextCode) {
                // the new entry is the previous string followed by its own first byte
                first = writeEntry(previous);
                outBuf[outPos++] = first;
            } else {
                error = new DecodeException(String.valueOf(code));
                return;
            }
            if (nextCode < TABLE_SIZE) {
                prefix[nextCode] = previous;
                suffix[nextCode] = first;
                length[nextCode] = length[previous] + 1;
                nextCode++;
                if (nextCode + earlyChange >= (1 << codeLength) && codeLength < 12)
                    codeLength++;
            }
            previous = code;
        }
    }
}

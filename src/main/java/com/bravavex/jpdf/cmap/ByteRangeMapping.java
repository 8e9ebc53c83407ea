package com.bravavex.jpdf.cmap;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.font.map.render.IntBuffer;

/**
 * A CMap entry that maps a range of codes to strings of several bytes; the
 * last byte of the string grows with the code.
 */
final class ByteRangeMapping extends CodeMapping {
    private final byte[] bytes;

    ByteRangeMapping(CMap cmap, long low, long high, int codeLength, byte[] bytes) {
        super(low, high, codeLength);
        this.bytes = bytes;
    }

    private char[] charsOf(long code) {
        byte[] value = (byte[]) bytes.clone();
        value[value.length - 1] += (byte) (code - low);
        return ByteStrings.toChars(value);
    }

    void appendTo(IntBuffer out, long code) {
        out.appendChars(charsOf(code));
    }

    int getCode(int code) {
        return charsOf(code)[0];
    }
}

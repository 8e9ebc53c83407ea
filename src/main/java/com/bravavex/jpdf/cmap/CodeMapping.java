package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/**
 * One entry of a CMap: a code or a range of codes of a given byte length and
 * what they map to.
 */
abstract class CodeMapping {
    protected final long low;
    protected final long high;
    private final int codeLength;

    CodeMapping(long low, long high, int codeLength) {
        this.low = low;
        this.high = high;
        this.codeLength = codeLength;
    }

    boolean contains(long code) {
        return low <= code && code <= high;
    }

    int getCodeLength() {
        return codeLength;
    }

    /** Appends the characters or CID the code maps to. */
    abstract void appendTo(IntBuffer out, long code);

    /** The (first) value the code maps to. */
    abstract int getCode(int code);
}

package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/** A CMap entry that maps a range of codes to consecutive characters or CIDs. */
final class CharRangeMapping extends CodeMapping {
    private final int first;

    CharRangeMapping(CMap cmap, long low, long high, int codeLength, char first) {
        super(low, high, codeLength);
        this.first = first;
    }

    void appendTo(IntBuffer out, long code) {
        out.append(getCode((int) code));
    }

    int getCode(int code) {
        return (int) (first + (code - low));
    }
}

package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/** A CMap entry that maps the codes from a start code on, one by one, to the characters of an array. */
final class StringMapping extends CodeMapping {
    private final char[] chars;

    StringMapping(CMap cmap, long startCode, int codeLength, char[] chars) {
        super(startCode, startCode + chars.length - 1, codeLength);
        this.chars = chars;
    }

    void appendTo(IntBuffer out, long code) {
        out.append(getCode((int) code));
    }

    int getCode(int code) {
        return chars[(int) (code - low)];
    }
}

package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/** A CMap entry that maps one code to several characters (a ligature). */
final class CharArrayMapping extends CodeMapping {
    private final char[] chars;

    CharArrayMapping(CMap cmap, long code, int codeLength, char[] chars) {
        super(code, code, codeLength);
        this.chars = chars;
    }

    void appendTo(IntBuffer out, long code) {
        out.appendChars(chars);
    }

    int getCode(int code) {
        return chars[0];
    }
}

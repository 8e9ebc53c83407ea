package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/** A CMap entry that maps one code to one character or CID. */
final class SingleCharMapping extends CodeMapping {
    private final char value;

    SingleCharMapping(CMap cmap, long code, int codeLength, char value) {
        super(code, code, codeLength);
        this.value = value;
    }

    void appendTo(IntBuffer out, long code) {
        out.append(value);
    }

    int getCode(int code) {
        return value;
    }
}

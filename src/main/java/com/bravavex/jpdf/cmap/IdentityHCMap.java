/*
 * Maps each code read from the text straight to the same number as its CID, accepting any code and
 * reporting horizontal writing mode.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/** The predefined Identity-H CMap: each two-byte code is its own CID, written horizontally. */
public class IdentityHCMap implements CMapLookup {

    public void readCode(IntBuffer out, StringBuffer text, int offset) {
        // Big-endian: chars 0x01 and 0x23 give 0x0123; a lone last byte becomes the code by
        // itself.
        int code = text.charAt(offset) & 0xFF;
        if (offset + 1 < text.length()) {
            code = code << 8 | text.charAt(offset + 1) & 0xFF;
        }
        out.append(code);
    }

    public int getDefaultCode() {
        return 2;
    }

    public int getWritingMode() {
        return 0;
    }

    public boolean hasMapping(char code) {
        return true;
    }

    public int getCode(int code) {
        return code;
    }
}

package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.font.map.render.IntBuffer;

/**
 * A CMap as its users see it: maps the codes of a string, of one or more
 * bytes each, to CIDs or characters.
 */
public interface CMapLookup {
    /** Reads the code at offset in text and appends what it maps to. */
    void readCode(IntBuffer out, StringBuffer text, int offset);

    /** The byte length of the code read last. */
    int getDefaultCode();

    /** 0 for horizontal, 1 for vertical writing. */
    int getWritingMode();

    /** Tells whether the code is mapped. */
    boolean hasMapping(char code);

    /** The value of a code, 0 if it is not mapped. */
    int getCode(int code);
}

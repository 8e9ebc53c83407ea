package com.bravavex.jpdf.core.encoding;

import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.cmap.CMapLookup;
import com.bravavex.jpdf.font.map.render.IntBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * The encoding of a CMap: codes of one or more bytes are mapped to CIDs (or,
 * for a TrueType cmap, to glyph indices). reverseLookup maps a code through
 * the CMap, lookup finds the code of a value.
 */
public final class CidTextMeasurer extends CharEncoding {
    private final CMapLookup cmap;

    private CidTextMeasurer(CMapLookup cmap) {
        this.cmap = cmap;
    }

    /** The encoding of a CMap built in memory. */
    public static CidTextMeasurer fromCMap(CMapLookup map) {
        return new CidTextMeasurer(map);
    }

    /** The encoding of a CMap read from a CMap stream. */
    public static CidTextMeasurer readFrom(InputStream in) throws IOException {
        return new CidTextMeasurer(CMap.fromStream(in));
    }

    public void encode(IntBuffer out, StringBuffer text, int offset) {
        cmap.readCode(out, text, offset);
    }

    public int getConsumed() {
        return cmap.getDefaultCode();
    }

    public int reverseLookup(int code) {
        return cmap.getCode(code);
    }

    public int lookup(int value) {
        for (int code = 0; code <= 0xFFFF; code++) {
            if (cmap.hasMapping((char) code) && cmap.getCode(code) == value) {
                return code;
            }
        }
        return 0;
    }

    public boolean contains(char code) {
        return cmap.hasMapping(code);
    }

    public int getWritingMode() {
        return cmap.getWritingMode();
    }
}

package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.FloatStack;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The font information of a Type 1 or CFF font program (the entries of its
 * font dictionary that are kept), with its private dictionary and its
 * local subroutines.
 */
final class FontInfo extends KeyValueMap {
    private PrivateDict privateDict;
    private CharProcs charProcs;

    void setPrivateDict(PrivateDict privateDict) {
        this.privateDict = privateDict;
    }

    void setCharProcs(CharProcs charProcs) {
        this.charProcs = charProcs;
    }

    CharProcs getCharProcs() {
        return charProcs;
    }

    void setName(String name) {
        put("FontName", name);
    }

    /** The charstring type: 1 for Type 1 charstrings, 2 (the default) for Type 2. */
    int getCount() {
        Object value = get("CharstringType");
        return value instanceof Number ? ((Number) value).intValue() : 2;
    }

    boolean isFixedWidth() {
        Object value = get("isFixedPitch");
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return value instanceof Number && ((Number) value).intValue() != 0;
    }

    /** Maps glyph space to text space of size 1. */
    AffineTransform getFontMatrix() {
        Object value = get("FontMatrix");
        if (value instanceof FloatStack && ((FloatStack) value).size() == 6) {
            FloatStack m = (FloatStack) value;
            return new AffineTransform(m.get(0), m.get(1), m.get(2), m.get(3), m.get(4), m.get(5));
        }
        return new AffineTransform(0.001, 0, 0, 0.001, 0, 0);
    }

    /** The bounding box of the glyphs, in glyph space. */
    Rectangle2D getBounds() {
        Object value = get("FontBBox");
        if (value instanceof FloatStack && ((FloatStack) value).size() == 4) {
            FloatStack box = (FloatStack) value;
            return new Rectangle2D.Float(box.get(0), box.get(1), box.get(2) - box.get(0), box.get(3) - box.get(1));
        }
        return new Rectangle2D.Float();
    }

    float getAscent() {
        return (float) getBounds().getMaxY();
    }

    String getStyleName() {
        return (String) get("FontName");
    }

    String getFamilyName() {
        return (String) get("FamilyName");
    }
}

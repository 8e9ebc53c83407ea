package com.bravavex.bytes;

/**
 * The IPTC application record (2) datasets, in ascending dataset number.
 */
public class AttributeTable {

    private static final AttributeDef[] DEFS = {
        new AttributeDef(25, "Keywords"),
        new AttributeDef(65, "OriginatingProgram"),
        new AttributeDef(125, "RasterizedCaption"),
        new AttributeDef(202, "ObjectPreviewData"),
    };

    public int size() {
        return DEFS.length;
    }

    public AttributeDef getAt(int index) {
        return DEFS[index];
    }

    /**
     * Returns the dataset with the given number, or null if it is not known.
     */
    public AttributeDef findByType(int type) {
        for (int i = 0; i < DEFS.length; i++) {
            if (DEFS[i].type == type) {
                return DEFS[i];
            }
        }
        return null;
    }
}

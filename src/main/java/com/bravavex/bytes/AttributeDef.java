package com.bravavex.bytes;

/**
 * One IPTC dataset of the application record (2): its dataset number and name.
 */
public class AttributeDef {

    public final int type;
    public final String name;

    public AttributeDef(int type, String name) {
        this.type = type;
        this.name = name;
    }
}

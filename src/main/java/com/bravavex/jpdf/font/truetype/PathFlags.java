/*
 * Holds the bit values of TrueType simple-glyph point flags, as decoded by GlyphOutline, together
 * with helpers that pack four-character table tags into ints and unpack them. It also holds
 * precomputed packed tags for the standard table names, so directory entries can be matched by int
 * comparison.
 */
package com.bravavex.jpdf.font.truetype;

final class PathFlags {
    final public static int ON_CURVE = 0x01;
    final public static int X_SHORT = 0x02;
    final public static int Y_SHORT = 0x04;
    final public static int REPEAT = 0x08;
    final public static int X_SAME = 0x10;
    final public static int Y_SAME = 0x20;
    /**
     * GlyphOutline sets this bit itself on each contour's last point.
     */
    final public static int OVERLAP = 0x40;
    final static int SEED = 0x5F0F3CF5;
    /**
     * 2^16, which is 1.0 when read as 16.16 fixed point.
     */
    final static int FIXED_ONE = 0x10000;
    private PathFlags() {
    };

    // packs the low bytes of the first four characters into one int
    static int hashTag(String tag) {        
        // The tag must have at least four characters or charAt throws; for example, "glyf" packs
        // to 0x676C7966.
        return ((tag.charAt(0)& 0xff) << 24 | (tag.charAt(1)& 0xff) << 16 | (tag.charAt(2)& 0xff) << 8 | tag.charAt(3)& 0xff); 
    }

    // inverse of hashTag: four characters, one per byte
    static String tagString(int tag) {
        // Shifting with >> sign-extends, but the & 0xff keeps only one byte per character, so
        // tagString(hashTag("glyf")) returns "glyf".
        char[] chars = new char[4];
        chars[0] = (char) (tag >> 24 & 0xff);
        chars[1] = (char) (tag >> 16 & 0xff);
        chars[2] = (char) (tag >> 8 & 0xff);
        chars[3] = (char) (tag & 0xff);
        return new String(chars);
    }

    // reverses the per-character xor masking of the stored tags
    private static String decode(String masked) {
        // Xor is its own inverse, so running the same five-step cycle again restores the input.
        char[] data = masked.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 7;
                    break;
            }
            data[i] = (char) (data[i] ^ mask);
        }
        return new String(data).intern();
    }

    static final int tagHash1 = hashTag("OS/2");
    /**
     * The trailing space pads the name to the four characters that hashTag reads.
     */
    static final int tagHash2 = hashTag("cvt ");
    static final int tagHash3 = hashTag("fpgm");
    static final int tagHash4 = hashTag("prep");
    static final int tagHash5 = hashTag("kern");
    static final int tagHash6 = hashTag("gasp");
    static final int tagHash7 = hashTag("head");
    static final int tagHash8 = hashTag("hhea");
    static final int tagHash9 = hashTag("hmtx");
    static final int tagHash10 = hashTag("maxp");
    static final int tagHash11 = hashTag("post");
    static final int tagHash12 = hashTag("loca");
    static final int tagHash13 = hashTag("glyf");
    static final int tagHash14 = hashTag("name");
    static final int tagHash15 = hashTag("cmap");
    static final int tagHash16 = hashTag("hdmx");
}

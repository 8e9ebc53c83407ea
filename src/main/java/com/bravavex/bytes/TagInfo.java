package com.bravavex.bytes;

/**
 * One Exif/TIFF tag: the IFD it belongs to, its number, name and TIFF field type.
 */
public class TagInfo {

    /** Sizes in bytes of the TIFF field types 1 (BYTE) to 12 (DOUBLE). */
    private static final int[] TYPE_SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

    public final String ifd;
    public final int tagId;
    public final String name;
    public final int type;

    public TagInfo(String ifd, int tagId, String name, int type) {
        this.ifd = ifd;
        this.tagId = tagId;
        this.name = name;
        this.type = type;
    }

    /**
     * Returns the size in bytes of one value of the given TIFF field type, 0 for an unknown type.
     */
    public static int typeSize(int type) {
        return type > 0 && type < TYPE_SIZES.length ? TYPE_SIZES[type] : 0;
    }
}

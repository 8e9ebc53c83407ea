package com.bravavex.bytes;

import java.util.Vector;

/**
 * The Exif/TIFF tags of one IFD (IFD0, IFD1, Exif, GPS, Interoperability), in ascending tag order.
 */
public class TagTable {

    private static final TagInfo[] TAGS = {
        new TagInfo("IFD0", 34665, "ExifIFDPointer", 4),
        new TagInfo("IFD0", 34853, "GPSInfoIFDPointer", 4),
        new TagInfo("IFD1", 273, "StripOffsets", 4),
        new TagInfo("IFD1", 279, "StripByteCounts", 4),
        new TagInfo("IFD1", 513, "JPEGInterchangeFormat", 4),
        new TagInfo("IFD1", 514, "JPEGInterchangeFormatLength", 4),
        new TagInfo("Exif", 36864, "ExifVersion", 7),
        new TagInfo("Exif", 40965, "InteroperabilityIFDPointer", 4),
        new TagInfo("GPS", 0, "GPSVersionID", 1),
        new TagInfo("Interoperability", 1, "InteroperabilityIndex", 2),
    };

    protected Vector tags = new Vector();

    public TagTable(String ifd) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].ifd.equals(ifd)) {
                tags.add(TAGS[i]);
            }
        }
    }

    public int size() {
        return tags.size();
    }

    public TagInfo get(int index) {
        return (TagInfo)tags.elementAt(index);
    }

    /**
     * Returns the tag with the given number, or null if this IFD has no such tag.
     */
    public TagInfo find(int tagId) {
        for (int i = 0; i < tags.size(); i++) {
            if (get(i).tagId == tagId) {
                return get(i);
            }
        }
        return null;
    }
}

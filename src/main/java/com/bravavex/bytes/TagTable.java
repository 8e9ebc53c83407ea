/*
 * Holds the known Exif/TIFF tags of five directories (IFD0, IFD1, Exif, GPS, Interoperability) in
 * one static list, and gives each instance the slice for one directory. The constructor copies the
 * matching entries, in list order, into the instance's Vector; size(), get() and find() then work
 * only on that slice. The slices matter because tag numbers repeat across directories: 282 is
 * XResolution in IFD0 but ThumbnailXResolution in IFD1, and 1 is GPSLatitudeRef in GPS but
 * InteroperabilityIndex in Interoperability. Each entry's last field is a TIFF field type code
 * that TagInfo.typeSize turns into a byte size.
 */
package com.bravavex.bytes;

import java.util.Vector;

/**
 * The Exif/TIFF tags of one IFD (IFD0, IFD1, Exif, GPS, Interoperability), in ascending tag order.
 */
public class TagTable {

    /**
     * Grouped by directory, each group in ascending tag number; the directory strings must match
     * the constructor argument exactly, since it compares with equals. Group sizes are IFD0 28,
     * IFD1 8, Exif 70, GPS 32 and Interoperability 5. Under the Exif standard, ExifIFDPointer and
     * GPSInfoIFDPointer in IFD0, and InteroperabilityIFDPointer in Exif, hold the offsets of the
     * other directories; this list only names them.
     */
    private static final TagInfo[] TAGS = {
        new TagInfo("IFD0", 256, "ImageWidth", 4),
        new TagInfo("IFD0", 257, "ImageLength", 4),
        new TagInfo("IFD0", 258, "BitsPerSample", 3),
        new TagInfo("IFD0", 259, "Compression", 3),
        new TagInfo("IFD0", 262, "PhotometricInterpretation", 3),
        new TagInfo("IFD0", 270, "ImageDescription", 2),
        new TagInfo("IFD0", 271, "Make", 2),
        new TagInfo("IFD0", 272, "Model", 2),
        new TagInfo("IFD0", 274, "Orientation", 3),
        new TagInfo("IFD0", 277, "SamplesPerPixel", 3),
        new TagInfo("IFD0", 278, "RowsPerStrip", 4),
        new TagInfo("IFD0", 282, "XResolution", 5),
        new TagInfo("IFD0", 283, "YResolution", 5),
        new TagInfo("IFD0", 284, "PlanarConfiguration", 3),
        new TagInfo("IFD0", 296, "ResolutionUnit", 3),
        new TagInfo("IFD0", 301, "TransferFunction", 3),
        new TagInfo("IFD0", 305, "Software", 2),
        new TagInfo("IFD0", 306, "DateTime", 2),
        new TagInfo("IFD0", 315, "Artist", 2),
        new TagInfo("IFD0", 318, "WhitePoint", 5),
        new TagInfo("IFD0", 319, "PrimaryChromaticities", 5),
        new TagInfo("IFD0", 529, "YCbCrCoefficients", 5),
        new TagInfo("IFD0", 530, "YCbCrSubSampling", 3),
        new TagInfo("IFD0", 531, "YCbCrPositioning", 3),
        new TagInfo("IFD0", 532, "ReferenceBlackWhite", 5),
        new TagInfo("IFD0", 33432, "Copyright", 2),
        new TagInfo("IFD0", 34665, "ExifIFDPointer", 4),
        new TagInfo("IFD0", 34853, "GPSInfoIFDPointer", 4),
        // the thumbnail's own tags keep apart from IFD0's under names of their own
        new TagInfo("IFD1", 259, "ThumbnailCompression", 3),
        new TagInfo("IFD1", 273, "StripOffsets", 4),
        new TagInfo("IFD1", 279, "StripByteCounts", 4),
        new TagInfo("IFD1", 282, "ThumbnailXResolution", 5),
        new TagInfo("IFD1", 283, "ThumbnailYResolution", 5),
        new TagInfo("IFD1", 296, "ThumbnailResolutionUnit", 3),
        new TagInfo("IFD1", 513, "JPEGInterchangeFormat", 4),
        new TagInfo("IFD1", 514, "JPEGInterchangeFormatLength", 4),
        new TagInfo("Exif", 33434, "ExposureTime", 5),
        new TagInfo("Exif", 33437, "FNumber", 5),
        new TagInfo("Exif", 34850, "ExposureProgram", 3),
        new TagInfo("Exif", 34852, "SpectralSensitivity", 2),
        new TagInfo("Exif", 34855, "PhotographicSensitivity", 3),
        new TagInfo("Exif", 34856, "OECF", 7),
        new TagInfo("Exif", 34864, "SensitivityType", 3),
        new TagInfo("Exif", 34865, "StandardOutputSensitivity", 4),
        new TagInfo("Exif", 34866, "RecommendedExposureIndex", 4),
        new TagInfo("Exif", 34867, "ISOSpeed", 4),
        new TagInfo("Exif", 34868, "ISOSpeedLatitudeyyy", 4),
        new TagInfo("Exif", 34869, "ISOSpeedLatitudezzz", 4),
        new TagInfo("Exif", 36864, "ExifVersion", 7),
        new TagInfo("Exif", 36867, "DateTimeOriginal", 2),
        new TagInfo("Exif", 36868, "DateTimeDigitized", 2),
        new TagInfo("Exif", 37121, "ComponentsConfiguration", 7),
        new TagInfo("Exif", 37122, "CompressedBitsPerPixel", 5),
        new TagInfo("Exif", 37377, "ShutterSpeedValue", 10),
        new TagInfo("Exif", 37378, "ApertureValue", 5),
        new TagInfo("Exif", 37379, "BrightnessValue", 10),
        new TagInfo("Exif", 37380, "ExposureBiasValue", 10),
        new TagInfo("Exif", 37381, "MaxApertureValue", 5),
        new TagInfo("Exif", 37382, "SubjectDistance", 5),
        new TagInfo("Exif", 37383, "MeteringMode", 3),
        new TagInfo("Exif", 37384, "LightSource", 3),
        new TagInfo("Exif", 37385, "Flash", 3),
        new TagInfo("Exif", 37386, "FocalLength", 5),
        new TagInfo("Exif", 37396, "SubjectArea", 3),
        new TagInfo("Exif", 37500, "MakerNote", 7),
        new TagInfo("Exif", 37510, "UserComment", 7),
        new TagInfo("Exif", 37520, "SubSecTime", 2),
        new TagInfo("Exif", 37521, "SubSecTimeOriginal", 2),
        new TagInfo("Exif", 37522, "SubSecTimeDigitized", 2),
        new TagInfo("Exif", 40960, "FlashpixVersion", 7),
        new TagInfo("Exif", 40961, "ColorSpace", 3),
        new TagInfo("Exif", 40962, "PixelXDimension", 4),
        new TagInfo("Exif", 40963, "PixelYDimension", 4),
        new TagInfo("Exif", 40964, "RelatedSoundFile", 2),
        new TagInfo("Exif", 40965, "InteroperabilityIFDPointer", 4),
        new TagInfo("Exif", 41483, "FlashEnergy", 5),
        new TagInfo("Exif", 41484, "SpatialFrequencyResponse", 7),
        new TagInfo("Exif", 41486, "FocalPlaneXResolution", 5),
        new TagInfo("Exif", 41487, "FocalPlaneYResolution", 5),
        new TagInfo("Exif", 41488, "FocalPlaneResolutionUnit", 3),
        new TagInfo("Exif", 41492, "SubjectLocation", 3),
        new TagInfo("Exif", 41493, "ExposureIndex", 5),
        new TagInfo("Exif", 41495, "SensingMethod", 3),
        new TagInfo("Exif", 41728, "FileSource", 7),
        new TagInfo("Exif", 41729, "SceneType", 7),
        new TagInfo("Exif", 41730, "CFAPattern", 7),
        new TagInfo("Exif", 41985, "CustomRendered", 3),
        new TagInfo("Exif", 41986, "ExposureMode", 3),
        new TagInfo("Exif", 41987, "WhiteBalance", 3),
        new TagInfo("Exif", 41988, "DigitalZoomRatio", 5),
        new TagInfo("Exif", 41989, "FocalLengthIn35mmFilm", 3),
        new TagInfo("Exif", 41990, "SceneCaptureType", 3),
        new TagInfo("Exif", 41991, "GainControl", 3),
        new TagInfo("Exif", 41992, "Contrast", 3),
        new TagInfo("Exif", 41993, "Saturation", 3),
        new TagInfo("Exif", 41994, "Sharpness", 3),
        new TagInfo("Exif", 41995, "DeviceSettingDescription", 7),
        new TagInfo("Exif", 41996, "SubjectDistanceRange", 3),
        new TagInfo("Exif", 42016, "ImageUniqueID", 2),
        new TagInfo("Exif", 42032, "CameraOwnerName", 2),
        new TagInfo("Exif", 42033, "BodySerialNumber", 2),
        new TagInfo("Exif", 42034, "LensSpecification", 5),
        new TagInfo("Exif", 42035, "LensMake", 2),
        new TagInfo("Exif", 42036, "LensModel", 2),
        new TagInfo("Exif", 42037, "LensSerialNumber", 2),
        new TagInfo("Exif", 42240, "Gamma", 5),
        new TagInfo("GPS", 0, "GPSVersionID", 1),
        new TagInfo("GPS", 1, "GPSLatitudeRef", 2),
        new TagInfo("GPS", 2, "GPSLatitude", 5),
        new TagInfo("GPS", 3, "GPSLongitudeRef", 2),
        new TagInfo("GPS", 4, "GPSLongitude", 5),
        new TagInfo("GPS", 5, "GPSAltitudeRef", 1),
        new TagInfo("GPS", 6, "GPSAltitude", 5),
        new TagInfo("GPS", 7, "GPSTimeStamp", 5),
        new TagInfo("GPS", 8, "GPSSatellites", 2),
        new TagInfo("GPS", 9, "GPSStatus", 2),
        new TagInfo("GPS", 10, "GPSMeasureMode", 2),
        new TagInfo("GPS", 11, "GPSDOP", 5),
        new TagInfo("GPS", 12, "GPSSpeedRef", 2),
        new TagInfo("GPS", 13, "GPSSpeed", 5),
        new TagInfo("GPS", 14, "GPSTrackRef", 2),
        new TagInfo("GPS", 15, "GPSTrack", 5),
        new TagInfo("GPS", 16, "GPSImgDirectionRef", 2),
        new TagInfo("GPS", 17, "GPSImgDirection", 5),
        new TagInfo("GPS", 18, "GPSMapDatum", 2),
        new TagInfo("GPS", 19, "GPSDestLatitudeRef", 2),
        new TagInfo("GPS", 20, "GPSDestLatitude", 5),
        new TagInfo("GPS", 21, "GPSDestLongitudeRef", 2),
        new TagInfo("GPS", 22, "GPSDestLongitude", 5),
        new TagInfo("GPS", 23, "GPSDestBearingRef", 2),
        new TagInfo("GPS", 24, "GPSDestBearing", 5),
        new TagInfo("GPS", 25, "GPSDestDistanceRef", 2),
        new TagInfo("GPS", 26, "GPSDestDistance", 5),
        new TagInfo("GPS", 27, "GPSProcessingMethod", 7),
        new TagInfo("GPS", 28, "GPSAreaInformation", 7),
        new TagInfo("GPS", 29, "GPSDateStamp", 2),
        new TagInfo("GPS", 30, "GPSDifferential", 3),
        new TagInfo("GPS", 31, "GPSHPositioningError", 5),
        new TagInfo("Interoperability", 1, "InteroperabilityIndex", 2),
        new TagInfo("Interoperability", 2, "InteroperabilityVersion", 7),
        new TagInfo("Interoperability", 4096, "RelatedImageFileFormat", 2),
        new TagInfo("Interoperability", 4097, "RelatedImageWidth", 4),
        new TagInfo("Interoperability", 4098, "RelatedImageLength", 4),
    };

    /**
     * Per-instance slice of TAGS holding the same TagInfo objects as the static list, not copies,
     * which causes no sharing trouble because their fields are final. It is a raw Vector, so get()
     * casts each element back to TagInfo.
     */
    protected Vector tags = new Vector();

    /**
     * One pass over all of TAGS keeps each entry whose directory equals the argument, so the slice
     * keeps the list's order. Matching is case-sensitive: "ifd1" or an unknown name gives an empty
     * table, and null does too because String.equals(null) is false. For example, new
     * TagTable("IFD1") holds 8 entries, from ThumbnailCompression to JPEGInterchangeFormatLength.
     */
    public TagTable(String ifd) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].ifd.equals(ifd)) {
                tags.add(TAGS[i]);
            }
        }
    }

    /**
     * Number of tags in this directory's slice, e.g. 32 for GPS (tags 0 to 31), and 0 for an
     * unknown directory name.
     */
    public int size() {
        return tags.size();
    }

    /**
     * The index counts within the slice, not within TAGS, and runs 0 to size()-1; elementAt throws
     * ArrayIndexOutOfBoundsException outside that range.
     */
    public TagInfo get(int index) {
        return (TagInfo)tags.elementAt(index);
    }

    /**
     * Returns the tag with the given number, or null if this IFD has no such tag.
     */
    public TagInfo find(int tagId) {
        // Linear scan of the slice only, returning the first match, since a tag number alone can
        // be ambiguous across directories. E.g. find(259) on an IFD0 table returns Compression and
        // on an IFD1 table ThumbnailCompression, while find(273) on IFD0 returns null because
        // StripOffsets is listed only for IFD1.
        for (int i = 0; i < tags.size(); i++) {
            if (get(i).tagId == tagId) {
                return get(i);
            }
        }
        // Any number not listed for this directory ends here, including one listed only for
        // another directory, so callers must check for null.
        return null;
    }
}

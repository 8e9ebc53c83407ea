package com.bravavex.bytes;

/**
 * Names of JPEG marker types, and the plain form of a number that has no name.
 */
public class AttributeNames {

    /**
     * Returns the name of a JPEG marker type (e.g. "APP1", "SOF0", "DQT").
     */
    public static String name(int type) {
        switch (type) {
            case JpegFile.SOI: return "SOI";
            case JpegFile.EOI: return "EOI";
            case JpegFile.SOS: return "SOS";
            case JpegFile.DHT: return "DHT";
            case JpegFile.DAC: return "DAC";
            case JpegFile.JPG: return "JPG";
            case JpegFile.DQT: return "DQT";
            case JpegFile.DNL: return "DNL";
            case JpegFile.DRI: return "DRI";
            case JpegFile.DHP: return "DHP";
            case JpegFile.EXP: return "EXP";
            case JpegFile.COM: return "COM";
        }
        if (type >= JpegFile.SOF0 && type <= JpegFile.SOF15) {
            return "SOF" + (type - JpegFile.SOF0);
        }
        if (type >= JpegFile.RST0 && type <= JpegFile.RST7) {
            return "RST" + (type - JpegFile.RST0);
        }
        if (type >= JpegFile.APP0 && type <= JpegFile.APP15) {
            return "APP" + (type - JpegFile.APP0);
        }
        return format(type);
    }

    /**
     * Returns a number as three decimal digits, e.g. "025".
     */
    public static String format(int number) {
        String s = String.valueOf(number);
        return s.length() >= 3 ? s : "000".substring(s.length()) + s;
    }
}

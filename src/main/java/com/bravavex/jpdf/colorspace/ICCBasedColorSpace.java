package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.core.PdfDocument;

import java.awt.Color;

/**
 * The RGB device color space (DeviceRGB), whose three components are taken
 * as the sRGB components of the color.
 */
public final class ICCBasedColorSpace extends ColorSpace2 {

    ICCBasedColorSpace(PdfDocument doc) {
    }

    public Color toRGB(float[] data) {
        return new Color((toByte(data[0]) << 16) + (toByte(data[1]) << 8) + toByte(data[2]));
    }

    public String getName3() {
        return "DeviceRGB";
    }

    public int getFontCache() {
        return 3;
    }

    public final int getTypeCode() {
        return 0x20102;
    }
}

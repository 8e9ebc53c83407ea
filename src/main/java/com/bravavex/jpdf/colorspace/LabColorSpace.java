package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.core.PdfDocument;

import java.awt.Color;

/**
 * The CMYK device color space (DeviceCMYK): each of red, green and blue is
 * what is left of the light after its cyan, magenta or yellow ink and the black ink.
 */
public final class LabColorSpace extends ColorSpace2 {

    LabColorSpace(PdfDocument doc) {
    }

    public Color toRGB(float[] data) {
        float k = clampUnit(data[3]);
        int r = toByte((1 - clampUnit(data[0])) * (1 - k));
        int g = toByte((1 - clampUnit(data[1])) * (1 - k));
        int b = toByte((1 - clampUnit(data[2])) * (1 - k));
        return new Color((r << 16) + (g << 8) + b);
    }

    public String getName3() {
        return "DeviceCMYK";
    }

    public int getFontCache() {
        return 4;
    }

    public final int getTypeCode() {
        return 0x20103;
    }
}

package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;

/**
 * A representation of a PDF color space
 */
public abstract class ColorSpace2 extends PdfDictionary4 {
    // while non-zero, the color spaces skip most of their normal handling
    public static int mode;

    public abstract Color toRGB(float[] data) throws PdfException, IOException;

    public abstract String getName3();

    public int getTypeCode() {
        return 0x20100;
    }

    public abstract int getFontCache();

    /**
     * Clamp the values of data to the range 0..1.
     * 
     * @param data
     *            values to clamp
     */
    public void clampArray(float[] data) {
        // clamp values if necessary
        for (int i = data.length - 1; i >= 0; i--) {

            if (data[i] < 0) {
                data[i] = 0;
            }
            if (data[i] > 1) {
                data[i] = 1;
            }

        }
    }

    protected static void clampArray2(float[] data) {
        // clamp values if necessary
        for (int i = data.length - 1; i >= 0; i--) {

            if (data[i] < 0) {
                data[i] = 0;
            }
            if (data[i] > 1) {
                data[i] = 1;
            }

        }
    }

    protected static float clampUnit(float value) {
        if (value < 0) {
            return 0;
        }
        if (value > 1) {
            return 1;
        }
        return value;
    }

    protected static int toByte(float data) {
        int value = (int) (255 * data + 0.5f);
        if (value < 0) {
            value = 0;
        }
        if (value > 255) {
            value = 255;
        }
        return value;
    }

    public static boolean isCalibrated(PdfValue colorSpace) {
        final int value = colorSpace.getTypeCode();
        return (value & 0x20000) != 0;
    }
}

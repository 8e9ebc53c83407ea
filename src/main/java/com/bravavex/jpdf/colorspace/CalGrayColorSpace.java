/*
 * Converts a single calibrated gray component into a java.awt Color. The constructor reads
 * WhitePoint, an optional BlackPoint and an optional Gamma from the dictionary at index 1 of the
 * color space array. toRGB clamps the input and tries the cache inherited from
 * CalibratedColorSpace. On a miss it scales the white point by the gamma-adjusted gray, adds the
 * black point, passes that XYZ triple to xyzToRgb and caches the result.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;

public final class CalGrayColorSpace extends CalibratedColorSpace {

    private float[] whitePoint;
    /**
     * Three zeros by default, so without a BlackPoint entry the offset added in toRGB is nothing.
     */
    private float[] blackPoint = new float[3];
    /**
     * Null when Gamma is absent, and toRGB then uses the gray level unchanged; toRGB reads only
     * slot 0.
     */
    private float[] gamma;

    public static boolean isCalGray(PdfValue colorSpace) {
        return colorSpace.getTypeCode() == 0x20108;
    }

    CalGrayColorSpace(PdfDocument doc, PdfArray data) throws IOException, PdfException {
        final PdfDictionary4 cal = (PdfDictionary4) data.get(1);
        whitePoint = ((PdfArray) cal.getObject(PdfNames.WHITE_POINT)).toFloatArray();
        PdfArray tmp = ((PdfArray) cal.getObject(PdfNames.BLACK_POINT));
        if (tmp != null) {
            blackPoint = tmp.toFloatArray();
        }
        PdfValue gammaValue = cal.getObject(PdfNames.GAMMA);
        if (gammaValue != null) {
            if (PdfArray.isArray(gammaValue)) {
                gamma = ((PdfArray) gammaValue).toFloatArray();
            } else {
                gamma = new float[3];
                gamma[0] = gamma[1] = gamma[2] = ((PdfNumber) gammaValue).floatValue();
            }
        }
        // Must run before toRGB, which reads and writes the cache.
        initCache();
    }

    public final int getTypeCode() {
        return 0x20108;
    }

    public int getFontCache() {
        return 1;
    }

    public Color toRGB(float[] data) {
        // Clamps the caller's array in place to 0..1 first, so an out-of-range input shares a
        // cache entry with its clamped value.
        clampArray2(data);

        Color rgb = getCachedColor(data);
        if (rgb == null) {
            float c = data[0];
            if (gamma != null) {
                c = (float) Math.pow(c, gamma[0]);
            }
            // With WhitePoint (0.9505, 1, 1.089), no BlackPoint and Gamma 2.2, a gray of 0.5 gives
            // c ≈ 0.2176 and XYZ ≈ (0.2068, 0.2176, 0.2370).
            rgb = xyzToRgb(c * whitePoint[0] + blackPoint[0], c * whitePoint[1] + blackPoint[1], c * whitePoint[2] + blackPoint[2]);
            cacheColor(data, rgb);
        }

        return rgb;
    }

    public String getName3() {
        return NAME;
    }

    // strings are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 28;
                break;
            case 2:
                key = 21;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 113;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final static String NAME = decode("");

}

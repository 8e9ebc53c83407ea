/*
 * Converts three calibrated RGB components into a java.awt Color. The constructor reads optional
 * Gamma and Matrix arrays from the dictionary at index 1 of the color space array. toRGB clamps
 * the input in place and checks the inherited cache. On a miss it raises each component to its own
 * gamma, maps the result to XYZ through the matrix, passes it to xyzToRgb and caches the color
 * under the clamped input.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;

public final class CalRGBColorSpace extends CalibratedColorSpace {

    /**
     * Null when Gamma is absent; otherwise entry i is the exponent applied to component i.
     */
    private float[] gamma;
    /**
     * Null when Matrix is absent; entries 0 to 2 are the X, Y and Z contributions of the first
     * component, 3 to 5 of the second, 6 to 8 of the third.
     */
    private float[] matrix;

    CalRGBColorSpace(PdfDocument doc, PdfArray data) throws IOException, PdfException {
        PdfDictionary4 cal = (PdfDictionary4) data.get(1);
        PdfArray tmp;
        if ((tmp = ((PdfArray) cal.getObject(PdfNames.GAMMA))) != null) {
            gamma = tmp.toFloatArray();
        }
        if ((tmp = ((PdfArray) cal.getObject(PdfNames.MATRIX))) != null) {
            matrix = tmp.toFloatArray();
        }
        initCache();
    }

    public final int getTypeCode() {
        return 0x20109;
    }

    public static boolean isCalRGB(PdfValue colorSpace) {
        return colorSpace.getTypeCode() == 0x20109;
    }

    public final int getFontCache() {
        return 3;
    }

    public Color toRGB(float[] data) {
        clampArray2(data);

        Color rgb = getCachedColor(data);
        if (rgb == null) {
            float r = data[0];
            float g = data[1];
            float b = data[2];
            float x, y, z;

            if (gamma != null) {
                r = (float) Math.pow(r, gamma[0]);
                g = (float) Math.pow(g, gamma[1]);
                b = (float) Math.pow(b, gamma[2]);
            }

            if (matrix != null) {
                // With r = 1 and g = b = 0, this yields (matrix[0], matrix[1], matrix[2]), the
                // first three entries.
                x = r * matrix[0] + g * matrix[3] + b * matrix[6];
                y = r * matrix[1] + g * matrix[4] + b * matrix[7];
                z = r * matrix[2] + g * matrix[5] + b * matrix[8];
            } else {
                // Without a Matrix, the gamma-adjusted components are taken directly as X, Y and
                // Z.
                x = r;
                y = g;
                z = b;
            }

            rgb = xyzToRgb(x, y, z);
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
                key = 51;
                break;
            case 2:
                key = 45;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 13;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final static String NAME = decode("");
}

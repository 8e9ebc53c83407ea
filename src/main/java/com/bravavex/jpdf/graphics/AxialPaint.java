package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.colorspace.ColorSpace2;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class AxialPaint extends ShadingPaint {

    private float[] startColor;

    private float[] endColor;

    private PdfFunction function;

    private ColorSpace2 colorSpace;

    @Override
    public void computeColors(double px, double py, float[] colors) {
    }

    public AxialPaint(final PdfFunction function, final PdfArray startArray, final PdfArray endArray, final PdfArray domain, final AffineTransform xform, final ColorSpace2 colorSpace) throws PdfException, IOException {
        startColor = startArray.toFloatArray();
        endColor = endArray.toFloatArray();
        this.function = function;
        this.colorSpace = colorSpace;
    }
}

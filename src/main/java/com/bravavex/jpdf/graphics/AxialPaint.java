package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.colorspace.ColorSpace2;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.IOException;

public class AxialPaint extends ShadingPaint {

    private float[] startColor;

    private float[] endColor;

    private PdfFunction function;

    private ColorSpace2 colorSpace;

    private float[] domain;

    private AffineTransform xform;

    /** Projects the point on the axis (/Coords) to t in /Domain; beyond an end that /Extend leaves out, nothing. */
    @Override
    public void computeColors(double px, double py, float[] colors) {
        // startColor holds the axis as x0 y0 x1 y1. endColor holds the two extend flags, where 0
        // turns extension off. Example: axis (0,0) to (10,0) and point (5,3) give s = 0.5.
        double dx = startColor[2] - startColor[0], dy = startColor[3] - startColor[1];
        double s = ((px - startColor[0]) * dx + (py - startColor[1]) * dy) / (dx * dx + dy * dy);
        // && binds tighter than ||, so each extend flag only guards its own end of the axis.
        if (s < 0 && endColor[0] == 0 || s > 1 && endColor[1] == 0)
            return;
        // Clamping makes the extended regions take the end colors.
        s = Math.max(0, Math.min(1, s));
        try {
            // Example: a domain of [2,4] with s = 0.5 evaluates the function at t = 3.
            Color color = colorSpace.toRGB(function.evaluate(new float[] {(float) (domain[0] + s * (domain[1] - domain[0]))}));
            // colors receives r, g, b and alpha in 0..1, so it must hold at least four entries.
            color.getRGBComponents(colors);
        } catch (PdfException | IOException e) {
            // the point is left unpainted
        }
    }

    /** The shading's space goes to the device by the transform it was made with, not by the one of the fill. */
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform fillTransform, RenderingHints hints) {
        // fillTransform is ignored.
        return super.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    /**
     * startArray needs four numbers, endArray two and domain two.
     */
    public AxialPaint(final PdfFunction function, final PdfArray startArray, final PdfArray endArray, final PdfArray domain, final AffineTransform xform, final ColorSpace2 colorSpace) throws PdfException, IOException {
        startColor = startArray.toFloatArray();
        endColor = endArray.toFloatArray();
        this.function = function;
        this.colorSpace = colorSpace;
        this.domain = domain.toFloatArray();
        this.xform = xform;
    }
}

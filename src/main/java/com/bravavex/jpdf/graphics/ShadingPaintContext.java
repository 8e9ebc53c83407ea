/*
 * Fills rasters for a shading paint. Each device pixel centre is mapped back through the inverted
 * device transform, and the four color components the paint returns are packed into default ARGB
 * ints, one raster row at a time.
 */
package com.bravavex.jpdf.graphics;

import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints a shading: each device pixel is taken back to user space and
 * colored by the shading paint (red, green, blue and alpha, each 0..1).
 */
final class ShadingPaintContext implements PaintContext {
    private final ShadingPaint paint;
    private AffineTransform inverse;

    ShadingPaintContext(ShadingPaint paint, AffineTransform xform) {
        this.paint = paint;
        try {
            // If the transform cannot be inverted, the identity is used, so device coordinates
            // reach computeColors unchanged.
            inverse = xform.createInverse();
        } catch (NoninvertibleTransformException e) {
            inverse = new AffineTransform();
        }
    }

    public void dispose() {
    }

    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        int[] row = new int[w];
        float[] colors = new float[4];
        Point2D.Double p = new Point2D.Double();
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // The +0.5 samples each pixel at its centre; the point is transformed in place.
                p.setLocation(x + i + 0.5, y + j + 0.5);
                inverse.transform(p, p);
                // Cleared for each pixel, so any component the paint leaves unset is 0.
                colors[0] = colors[1] = colors[2] = colors[3] = 0;
                paint.computeColors(p.x, p.y, colors);
                row[i] = (toByte(colors[3]) << 24) | (toByte(colors[0]) << 16) | (toByte(colors[1]) << 8) | toByte(colors[2]);
            }
            raster.setDataElements(0, j, w, 1, row);
        }
        return raster;
    }

    private static int toByte(float v) {
        // Scales 0..1 to 0..255 and clamps: 0.5 gives 128 and 1.2 gives 255.
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }
}

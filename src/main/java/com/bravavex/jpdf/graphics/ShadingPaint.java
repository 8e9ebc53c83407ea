package com.bravavex.jpdf.graphics;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A Paint whose color at each point is computed by the subclass;
 * painting goes through a ShadingPaintContext.
 */
public abstract class ShadingPaint implements Paint {
    /**
     * Implementations may leave colors unwritten for a point.
     */
    public abstract void computeColors(final double px, final double py, final float[] colors);

    public PaintContext createContext(final ColorModel cm, final Rectangle deviceBounds, final Rectangle2D userBounds, final AffineTransform xform, final RenderingHints hints) {
        // Only the paint and the transform reach the context. cm, the bounds and hints go unused.
        return new ShadingPaintContext(this, xform);
    }

    public int getTransparency() {
        // Every shading reports itself as translucent, so no pixel is assumed opaque.
        return Transparency.TRANSLUCENT;
    }

}

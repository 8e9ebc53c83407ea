package com.bravavex.dialog;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The outline of one glyph of a font program and its bounds, both in the
 * program's glyph space.
 */
public final class Glyph {
    public final GeneralPath path;
    public final Rectangle2D bounds;

    public Glyph(GeneralPath path, Rectangle2D bounds) {
        this.path = path;
        this.bounds = bounds;
    }
}

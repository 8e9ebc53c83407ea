/*
 * Pairs an integer index with a Point2D; there are no setters, and toString prints the index, one
 * space, then the point's own text.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.geom.Point2D;

public final class IndexedPoint {
    private int index;
    private Point2D point;

    public String toString() {
        return new StringBuffer(String.valueOf(this.index)).append(" ").append(this.point).toString();
    }

    /**
     * The point is stored as given, not copied, so later changes to it show through getPoint.
     */
    public IndexedPoint(final int i, final Point2D p) {
        this.index = i;
        this.point = p;
    }

    public int getIndex() {
        return this.index;
    }

    public Point2D getPoint() {
        return this.point;
    }
}

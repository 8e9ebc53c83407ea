/*
 * A polyline connector that starts with no fill, reports itself neither movable nor fillable, and
 * answers presses with a PolylineTool.
 */
package com.bravavex.jpdf.shape;

import java.awt.Point;

public final class ConnectorShape extends PolylineShape {

    public ConnectorShape() {
        setFillColor(null);
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isFillable() {
        return false;
    }

    @Override
    protected PointerHandler createHitAt(Point point, int handle) {
        return new PolylineTool(this, false, handle);
    }
}

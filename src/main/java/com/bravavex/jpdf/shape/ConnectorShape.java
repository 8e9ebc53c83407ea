package com.bravavex.jpdf.shape;

import java.awt.Point;

public final class ConnectorShape extends PolylineShape {

    public ConnectorShape() {
        setFillColor(null);
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isFillable() {
        return false;
    }

    @Override
    protected PointerHandler createHitAt(Point point, int handle) {
        return new PolylineTool(this, false, handle);
    }
}

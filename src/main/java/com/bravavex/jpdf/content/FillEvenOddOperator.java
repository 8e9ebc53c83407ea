/*
 * Handles the "f" operator: fills the current path without closing it, using nonzero winding, the
 * fill paint and the composite, then drops the path and clears clipPending.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

public final class FillEvenOddOperator extends PathPaintOperator {

	public FillEvenOddOperator() {
		super();
	}

	public String getOperatorName() {
		return "f";
	}
	
	public int getSortKey() {
		return 7;
	}

	public void apply(GraphicsState state) {
		GeneralPath path = state.currentPath;
		path.setWindingRule(GeneralPath.WIND_NON_ZERO);
		state.canvas.setPaint(state.fillPaint);
		state.canvas.setPath(path);
		state.canvas.setComposite(state.composite);
		state.canvas.fill(path);
        state.currentPath = null;
        state.clipPending = false;
	}

}

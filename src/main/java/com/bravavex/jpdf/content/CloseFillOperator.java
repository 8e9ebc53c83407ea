/*
 * Handles the "F" operator: takes the current path out of the state, closes it and fills it with
 * nonzero winding, the fill paint and the composite, then clears clipPending.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

public final class CloseFillOperator extends PathPaintOperator {

	public CloseFillOperator() {
		super();
	}

	public String getOperatorName() {
		return "F";
	}
	
	public int getSortKey() {
		return 1;
	}

	public void apply(GraphicsState state) {      
		GeneralPath path = state.currentPath;
        // Detached before painting, so a following path operator sees a null current path.
        state.currentPath = null;
		path.setWindingRule(GeneralPath.WIND_NON_ZERO);
		path.closePath();
		state.canvas.setPaint(state.fillPaint);
		state.canvas.setPath(path);
		state.canvas.setComposite(state.composite);
		state.canvas.fill(path);
        state.clipPending = false;
	}

}

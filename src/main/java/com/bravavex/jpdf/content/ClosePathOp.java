package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * The h operator: closes the current subpath.
 */
public final class ClosePathOp extends CurveOperator {

	public String getOperatorName() {
		return "h";
	}

	public void apply(GraphicsState state) {
		if (state.currentPath.getCurrentPoint() != null)
			state.currentPath.closePath();
	}
}

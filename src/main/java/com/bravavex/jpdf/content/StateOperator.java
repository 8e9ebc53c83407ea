/*
 * Handles the "Q" operator by calling restore on the graphics state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;

public final class StateOperator extends PathOperator {

	public String getOperatorName() {
		return "Q";
	}

	public void apply(GraphicsState state) {
		state.restore();
	}

}

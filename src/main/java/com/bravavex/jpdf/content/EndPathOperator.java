/*
 * Handles the "q" operator by calling save on the graphics state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;

public final class EndPathOperator extends PathOperator {

	public String getOperatorName() {
		return "q";
	}

	public void apply(GraphicsState state) {
		state.save();
	}

}

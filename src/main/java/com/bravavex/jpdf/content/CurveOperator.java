package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * Base of the path construction operators: they start a path object when
 * none is open, and are refused inside a text object.
 */
public abstract class CurveOperator extends PdfObject {

	protected void execute(GraphicsState state) throws RenderException {
		if (state.pathState != 0 && state.pathState != 1)
			throw new RenderException(getOperatorName(), state.pathState);
		state.pathState = 1;
		if (state.currentPath == null)
			state.currentPath = new java.awt.geom.GeneralPath();
	}
}

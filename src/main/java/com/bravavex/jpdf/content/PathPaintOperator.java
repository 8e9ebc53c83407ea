/*
 * Base for path-painting operators: execute accepts path state 1 or 2 and resets it to 0. Any
 * other state throws a RenderException carrying the operator name, unless the flag is non-zero.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

public abstract class PathPaintOperator extends PdfObject {
	
	protected void execute(GraphicsState state)
			throws RenderException {	
		int paintMode = state.pathState;
		if(OperatorBase.flag == 0)
		if(paintMode == 2 || paintMode == 1) {
			state.pathState = 0;
		} else throw new RenderException(getOperatorName(), paintMode);
	}

}

package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * These operators ensure that the pathState
 * member of the graphics state is in the correct
 * state before processing the operator.
 */
public abstract class PathStateOperator extends PdfObject
{
	/** Always check the pathState when we execute.
	 */
	protected final void execute(final GraphicsState gs) throws RenderException
	{
		final int state = gs.pathState;
		if (state != 1)
			throw new RenderException(
				getOperatorName(), state);

		gs.pathState = 2;
	}
}

package com.bravavex.jpdf.content;

import java.awt.geom.Area;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * End the path object without filling or stroking it,
 * applying the current path as the clipping path when
 * a clip is pending.
 */
public final class EndClipPathOperator extends PathPaintOperator
{
	public String getOperatorName()
	{
		return "n";
	}

	public void apply(final GraphicsState gs)
	{
		if (gs.clipPending)
		{
			gs.clipPending = false;

			if (gs.currentPath != null)
			{
				gs.currentPath.closePath();

				//	set the clip
				final Area area = new Area(gs.currentPath);
				gs.canvas.clip(area);
	        	}
		}
		gs.currentPath = null;
    	}

	protected void execute(final GraphicsState gs) throws RenderException
	{
		final int state = gs.pathState;
		if (!(
			state == 2
			|| state == 1
			|| state == 0))
		{
			throw new RenderException(
				getOperatorName(), state);
		}
		else
		{
			/** Begin a new path after this operator
			 */
			gs.pathState = 0;
		}
	}
}

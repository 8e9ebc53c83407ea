package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * Closes the current path and fills it with the current paint.
 */
public final class CloseAndStrokePathOperator extends PathPaintOperator
{
	public String getOperatorName()
	{
		return "";
	}

	public int getSortKey()
	{
		return 2;
	}

	public void apply(final GraphicsState gs)
	{
		final GeneralPath gp = gs.currentPath;
		gs.currentPath = null;
		gp.closePath();
		gs.canvas.setPaint(gs.fillPaint);
		gs.canvas.fill(gp);
		gs.clipPending = false;
	}
}

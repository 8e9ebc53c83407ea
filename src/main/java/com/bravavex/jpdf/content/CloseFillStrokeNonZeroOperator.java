/*
 * Implements the s operator: it closes the current path, strokes it with strokePaint under the
 * nonzero rule, and then drops both the path and any pending clip.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * Close and then stroke the path, using the
 * nonzero winding number rule.
 */
public final class CloseFillStrokeNonZeroOperator extends PathPaintOperator
{
	public String getOperatorName()
	{
		return "s";
	}

	public int getSortKey()
	{
		return 6;
	}

	public void apply(GraphicsState gs)
	{
		// currentPath must be non-null here, because closePath on a null reference throws
		// NullPointerException.
		final GeneralPath gp = gs.currentPath;
		gp.closePath();
		gp.setWindingRule(Path2D.WIND_NON_ZERO);
		gs.canvas.setPaint(gs.strokePaint);
		gs.canvas.draw(gp);
		gs.currentPath = null;
		gs.clipPending = false;
	}
}

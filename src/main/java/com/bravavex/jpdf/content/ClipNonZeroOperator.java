package com.bravavex.jpdf.content;

import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * Marks the current path for clipping, using the
 * nonzero winding number rule.
 */
public final class ClipNonZeroOperator extends PathStateOperator
{
	public String getOperatorName()
	{
		return "W";
	}

	public void apply(GraphicsState gs)
	{
		if (gs.currentPath != null)
			gs.currentPath.setWindingRule(Path2D.WIND_NON_ZERO);
 
		gs.clipPending = true;
	}
}

package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * The B, b and b* operators: fill the path (nonzero rule, or even-odd for b*),
 * then stroke it; b and b* close it first.
 */
public final class FillStrokeOperator extends PathPaintOperator {
	private final String name;

	public FillStrokeOperator(String name) {
		this.name = name;
	}

	public String getOperatorName() {
		return name;
	}

	public void apply(GraphicsState gs) {
		final GeneralPath gp = gs.currentPath;
		gs.currentPath = null;
		gs.clipPending = false;
		if (gp == null)
			return;
		if (!name.equals("B"))
			gp.closePath();
		gp.setWindingRule(name.equals("b*") ? Path2D.WIND_EVEN_ODD : Path2D.WIND_NON_ZERO);
		gs.canvas.setPaint(gs.fillPaint);
		gs.canvas.fill(gp);
		gs.canvas.setPaint(gs.strokePaint);
		gs.canvas.draw(gp);
	}
}

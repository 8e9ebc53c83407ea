package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

public final class FillEvenOddOperator extends PathPaintOperator {

	public FillEvenOddOperator() {
		super();
	}

	public String getOperatorName() {
		return "";
	}
	
	public int getSortKey() {
		return 7;
	}

	public void apply(GraphicsState state) {
		GeneralPath path = state.path;
		path.setWindingRule(GeneralPath.WIND_NON_ZERO);
		state.renderer.setPaint(state.paint);
		state.renderer.setPath(path);
		state.renderer.setComposite(state.composite);
		state.renderer.fill(path);
        state.path = null;
        state.pathOpen = false;
	}

}

package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

public final class CloseFillOperator extends PathPaintOperator {

	public CloseFillOperator() {
		super();
	}

	public String getOperatorName() {
		return "";
	}
	
	public int getSortKey() {
		return 1;
	}

	public void apply(GraphicsState state) {      
		GeneralPath path = state.path;
        state.path = null;
		path.setWindingRule(GeneralPath.WIND_NON_ZERO);
		path.closePath();
		state.renderer.setPaint(state.paint);
		state.renderer.setPath(path);
		state.renderer.setComposite(state.composite);
		state.renderer.fill(path);
        state.pathOpen = false;
	}

}

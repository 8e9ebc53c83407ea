package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * The ET operator: ends the text object, going back to the transform it began
 * with and applying the clip collected by the clipping text modes.
 */
public final class EndTextOp extends PdfObject {

	public String getOperatorName() {
		return "ET";
	}

	protected void execute(GraphicsState gs) throws RenderException {
		if (gs.pathState != 6)
			throw new RenderException(getOperatorName(), gs.pathState);
		gs.pathState = 0;
	}

	public void apply(GraphicsState gs) {
		if (gs.textState.shearTransform != null)
			gs.setTransform(gs.textState.shearTransform);
		gs.canvas.applyTextClip();
	}
}

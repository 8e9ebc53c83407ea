/*
 * Stores the M operand and writes it back. In apply it records the operand in the graphics state
 * and rebuilds the canvas stroke from that state.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The M operator: sets the miter limit in the graphics state.
 */
public final class SetMiterLimitOperator extends StrokeOperator {
	private float miterLimit;

	public SetMiterLimitOperator() {
	}

	public SetMiterLimitOperator(int miterLimit) {
		this.miterLimit = miterLimit;
	}

	public String getOperatorName() {
		return "M";
	}

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, miterLimit);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState gs) {
		// Values below 1 are raised to 1, the lowest miter limit that BasicStroke accepts.
		gs.miterLimit = Math.max(1, miterLimit);
		// Rebuilding the stroke makes the new limit apply to the next stroke drawn.
		gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException {
		miterLimit = readNumber(stack);
	}
}

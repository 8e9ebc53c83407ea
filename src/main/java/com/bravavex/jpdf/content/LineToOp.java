/*
 * Holds the point of an l operator: it is read from the operand stack, written back as text, and
 * added to the current path by apply.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The l operator: appends a straight line to the point.
 */
public final class LineToOp extends CurveOperator {
	private float x;
	private float y;

	public LineToOp() {
	}

	public LineToOp(float x, double y) {
		this.x = x;
		this.y = (float) y;
	}

	public String getOperatorName() {
		return "l";
	}

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, formatFloat(x));
		out.write(0x20);
		writeFloat(out, formatFloat(y));
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState state) {
		// GeneralPath.lineTo needs a current point, so a line with none starts a subpath at the
		// point instead.
		if (state.currentPath.getCurrentPoint() == null)
			state.currentPath.moveTo(x, y);
		else
			state.currentPath.lineTo(x, y);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// y is on top of the stack, so it is read before x.
		y = readNumber(stack);
		x = readNumber(stack);
	}
}

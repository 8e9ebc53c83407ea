/*
 * Holds the corner and size of an re operator: it reads them from the operand stack, prints them
 * back, and apply adds them to the current path as a closed four-sided subpath.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The re operator: appends a rectangle as a closed subpath.
 */
public final class RectOp extends CurveOperator {
	private float x, y, width, height;

	public RectOp() {
	}

	public RectOp(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getOperatorName() {
		return "re";
	}

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, formatFloat(x));
		out.write(0x20);
		writeFloat(out, formatFloat(y));
		out.write(0x20);
		writeFloat(out, formatFloat(width));
		out.write(0x20);
		writeFloat(out, formatFloat(height));
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState state) {
		// For positive sizes the corners run counterclockwise from (x, y); for example 10 20 30 40
		// re visits (10,20), (40,20), (40,60) and (10,60).
		state.currentPath.moveTo(x, y);
		state.currentPath.lineTo(x + width, y);
		state.currentPath.lineTo(x + width, y + height);
		state.currentPath.lineTo(x, y + height);
		// After closing, the current point is the subpath's start again.
		state.currentPath.closePath();
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Operands are popped last first: height, then width, y and x.
		height = readNumber(stack);
		width = readNumber(stack);
		y = readNumber(stack);
		x = readNumber(stack);
	}
}

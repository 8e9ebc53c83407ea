/*
 * Holds the point of an m operator: onParse reads it from the operand stack, writeTo prints it as
 * x y m, and apply starts a subpath there.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The m operator: begins a new subpath at the point.
 */
public final class MoveToOp extends CurveOperator {
	private float x;
	private float y;

	public MoveToOp() {
	}

	public MoveToOp(float x, double y) {
		this.x = x;
		this.y = (float) y;
	}

	public String getOperatorName() {
		return "m";
	}

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, formatFloat(x));
		out.write(0x20);
		writeFloat(out, formatFloat(y));
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState state) {
		// A moveTo directly after another replaces it in GeneralPath, so only the last one starts
		// the subpath.
		state.currentPath.moveTo(x, y);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Operands come off the stack last first: y, then x.
		y = readNumber(stack);
		x = readNumber(stack);
	}
}

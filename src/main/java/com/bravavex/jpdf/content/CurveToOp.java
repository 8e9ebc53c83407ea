/*
 * Holds the six operands of a c operator: onParse fills them from the operand stack, writeTo
 * prints them back as content text, and apply adds the curve to the current path that
 * CurveOperator.execute creates.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The c operator: appends a cubic Bezier curve with two control points.
 */
public final class CurveToOp extends CurveOperator {
	/**
	 * Laid out as x1 y1 x2 y2 x3 y3: first control point, second control point, end point.
	 */
	private final float[] points = new float[6];

	public CurveToOp() {
	}

	public CurveToOp(float x1, double y1, float x2, double y2, float x3, double y3) {
		points[0] = x1;
		points[1] = (float) y1;
		points[2] = x2;
		points[3] = (float) y2;
		points[4] = x3;
		points[5] = (float) y3;
	}

	public String getOperatorName() {
		return "c";
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < 6; i++) {
			writeFloat(out, formatFloat(points[i]));
			out.write(0x20);
		}
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState state) {
		// With no current point the subpath starts at the first control point, so curveTo has a
		// start.
		if (state.currentPath.getCurrentPoint() == null)
			state.currentPath.moveTo(points[0], points[1]);
		state.currentPath.curveTo(points[0], points[1], points[2], points[3], points[4], points[5]);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// The top of the stack is the last operand (y3), so the array fills from index 5 down.
		for (int i = 5; i >= 0; i--)
			points[i] = readNumber(stack);
	}
}

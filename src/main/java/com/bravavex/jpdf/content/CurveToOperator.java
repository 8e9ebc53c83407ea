/*
 * Handles the "v" operator, a cubic Bezier segment whose first control point is the path's current
 * point. onParse pops four operands in reverse, apply extends the state's current path, and
 * writeTo writes them back in operand order, space-separated, before the name.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class CurveToOperator extends CurveOperator {
	
    private double x1;
    private double y1;
    private double x2;
    private double y2;
	
	public CurveToOperator() {
		super();
	}
	
	public CurveToOperator(double x1, double y1, double x2, double y2) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public void writeTo(OutputStream out) throws IOException {	
		PdfObject.writeDouble(out, super.formatDouble(x1));
		out.write(0x20);
		PdfObject.writeDouble(out, super.formatDouble(y1));
        out.write(0x20);
		PdfObject.writeDouble(out, super.formatDouble(x2));
        out.write(0x20);
		PdfObject.writeDouble(out, super.formatDouble(y2));
        out.write(0x20);
        PdfObject.writeString(out, getOperatorName());
	}

	public String getOperatorName() {
		return "v";
	}

	public void apply(GraphicsState state) {
		GeneralPath path = state.currentPath;
		// Read before curveTo, so the first control point equals the segment's start: from (10,20)
		// with operands 30 40 50 60 the curve uses (10,20) and (30,40) and ends at (50,60).
		float offsetX = (float)path.getCurrentPoint().getX();
        float offsetY = (float)path.getCurrentPoint().getY();
		path.curveTo(offsetX, offsetY, (float)x1, (float)y1, (float)x2, (float)y2);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Popped last-first: for "a b c d v" the stack yields d, then c, b, a.
		this.y2 = super.readNumber(stack);
		this.x2 = super.readNumber(stack);
		this.y1 = super.readNumber(stack);
		this.x1 = super.readNumber(stack);
	}

}

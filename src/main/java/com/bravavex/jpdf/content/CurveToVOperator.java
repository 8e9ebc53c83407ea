/*
 * Handles the "y" operator, a cubic Bezier segment whose second control point equals its end
 * point. Operands are popped in reverse by onParse and written back as floats by writeTo.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class CurveToVOperator extends CurveOperator {

	    private float x1;
	    private float y1;
	    private float x2;
	    private float y2;
	    
	/**
	 * Leaves all four coordinates at zero until onParse fills them.
	 */
	public CurveToVOperator() {
		super();
	}

	public void writeTo(OutputStream out) throws IOException {
		PdfObject.writeFloat(out, x1);
		out.write(0x20);
		PdfObject.writeFloat(out, y1);
        out.write(0x20);
		PdfObject.writeFloat(out, x2);
        out.write(0x20);
		PdfObject.writeFloat(out, y2);
        out.write(0x20);
        PdfObject.writeString(out, getOperatorName());
	}

	public String getOperatorName() {
		return "y";
	}

	public void apply(GraphicsState state) {
		GeneralPath path = state.currentPath;
		// With operands 1 2 3 4 the control points are (1,2) and (3,4) and the curve ends at
		// (3,4).
		path.curveTo(x1, y1, x2, y2, x2, y2);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		this.y2 = super.readNumber(stack);
		this.x2 = super.readNumber(stack);
		this.y1 = super.readNumber(stack);
		this.x1 = super.readNumber(stack);
	}

}

/*
 * Stroke side of PdfColorOperator: it reads, writes and converts with the same helpers, but apply
 * sets the stroke color space and stroke paint instead of the fill ones.
 */
package com.bravavex.jpdf.content;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The G, RG and K operators: set the stroke color in the gray, RGB or CMYK device space.
 */
public final class PdfColorRef extends PdfObject {
	private final String name;
	private float[] values;

	public PdfColorRef(String name) {
		this.name = name;
	}

	public PdfColorRef(Color color) {
		this.name = "RG";
		// Three RGB floats, hence the RG name.
		this.values = color.getRGBColorComponents(null);
	}

	public String getOperatorName() {
		return name;
	}

	public Color getColor() {
		return PdfColorOperator.toColor(values);
	}

	public void writeTo(OutputStream out) throws IOException {
		PdfColorOperator.writeComponents(out, values);
		writeString(out, name);
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		// The operand count picks the device space (4 is CMYK, 3 is RGB, anything else is gray),
		// so values must come from onParse or a constructor first.
		gs.strokeColorSpace = PdfColorOperator.deviceSpace(this, values.length);
		gs.strokePaint = getColor();
	}

	public void onParse(MarkerStack stack) throws PdfException {
		values = PdfColorOperator.readComponents(this, stack);
	}
}

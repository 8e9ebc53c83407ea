/*
 * Handles the fill color device operators and holds static helpers that the stroke versions reuse.
 * readComponents takes every operand, deviceSpace picks the device space from their count, toColor
 * turns the same numbers into an AWT color, and writeComponents prints them back. apply sets both
 * the fill color space and the fill paint.
 */
package com.bravavex.jpdf.content;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The g, rg and k operators: set the fill color in the gray, RGB or CMYK device space.
 */
public final class PdfColorOperator extends PdfObject {
	private final String name;
	private float[] values;

	public PdfColorOperator(String name) {
		this.name = name;
	}

	public PdfColorOperator(Color color) {
		this.name = "rg";
		// Gives three floats in 0..1, matching the rg name.
		this.values = color.getRGBColorComponents(null);
	}

	public String getOperatorName() {
		return name;
	}

	public Color getColor() {
		return toColor(values);
	}

	public void writeTo(OutputStream out) throws IOException {
		writeComponents(out, values);
		writeString(out, name);
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		gs.fillColorSpace = deviceSpace(this, values.length);
		gs.fillPaint = getColor();
	}

	public void onParse(MarkerStack stack) throws PdfException {
		values = readComponents(this, stack);
	}

	/** The device space with the given number of components. */
	static ColorSpace2 deviceSpace(PdfObject op, int components) throws PdfException, IOException {
		// Four components pick CMYK, three pick RGB, and any other count picks gray.
		PdfName name = components == 4 ? PdfNames.DEVICE_CMYK : components == 3 ? PdfNames.DEVICE_RGB : PdfNames.DEVICE_GRAY;
		// With no owner the factory gets a null document.
		return ColorSpaceFactory.getInstance().createColorSpace(op.owner == null ? null : op.owner.getValue2(), name);
	}

	/** The color of gray, RGB or CMYK components. */
	static Color toColor(float[] c) {
		if (c.length >= 4) {
			// Each RGB channel is (1 - ink) * (1 - black); for example c=0.2 and k=0.5 give red
			// 0.8 * 0.5 = 0.4.
			float k = 1 - c[3];
			return new Color(clamp((1 - c[0]) * k), clamp((1 - c[1]) * k), clamp((1 - c[2]) * k));
		}
		if (c.length == 3)
			return new Color(clamp(c[0]), clamp(c[1]), clamp(c[2]));
		// One or two values are read as gray from the first one; at least one value is expected.
		return new Color(clamp(c[0]), clamp(c[0]), clamp(c[0]));
	}

	private static float clamp(float v) {
		// Operands outside 0..1 are pinned to the nearest end, as the float Color constructor
		// accepts only that range.
		return Math.max(0, Math.min(1, v));
	}

	/** Takes all the numbers on the stack, the deepest first. */
	static float[] readComponents(PdfObject op, MarkerStack stack) throws PdfException {
		// Sized by the whole stack, so every operand counts; the top is the last component, so the
		// array is filled from the end.
		float[] c = new float[stack.size()];
		for (int i = c.length - 1; i >= 0; i--)
			c[i] = op.readNumber(stack);
		return c;
	}

	static void writeComponents(OutputStream out, float[] values) throws IOException {
		for (int i = 0; i < values.length; i++) {
			writeFloat(out, values[i]);
			out.write(0x20);
		}
	}
}

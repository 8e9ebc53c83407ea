package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.graphics.ShadingPaint;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The SC and SCN operators: set the stroke color by components in the current
 * stroke color space, or (SCN) by the name of a pattern resource.
 */
public final class SetStrokeColorNameOp extends PdfObject {
	private final String name;
	private float[] values = new float[0];
	private PdfName pattern;

	public SetStrokeColorNameOp(String name) {
		this.name = name;
	}

	public SetStrokeColorNameOp(PdfName pattern) {
		this.name = "SCN";
		this.pattern = pattern;
	}

	public String getOperatorName() {
		return name;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		PdfColorOperator.writeComponents(out, values);
		if (pattern != null) {
			writeName(out, pattern);
			out.write(0x20);
		}
		writeString(out, name);
	}

	/** A shading pattern paints with its shading; a tiling pattern leaves the color as it is. */
	public void apply(GraphicsState gs) throws PdfException, IOException {
		if (pattern != null) {
			ShadingPaint paint = ResourceOperator.createPatternPaint(lookupResource(PdfNames.PATTERN, pattern), gs);
			if (paint != null)
				gs.strokePaint = paint;
			return;
		}
		if (values.length == 0)
			return;
		if (gs.strokeColorSpace != null && gs.strokeColorSpace.getFontCache() == values.length)
			gs.strokePaint = gs.strokeColorSpace.toRGB((float[]) values.clone());
		else
			gs.strokePaint = PdfColorOperator.toColor(values);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		pattern = stack.size() > 0 && stack.peek() instanceof PdfName ? readName(stack) : null;
		values = PdfColorOperator.readComponents(this, stack);
	}
}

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
 * The sc and scn operators: set the fill color by components in the current
 * fill color space, or (scn) by the name of a pattern resource.
 */
public final class SetFillColorNameOp extends PdfObject {
	private final String name;
	private float[] values = new float[0];
	private PdfName pattern;

	public SetFillColorNameOp(String name) {
		this.name = name;
	}

	public SetFillColorNameOp(PdfName pattern) {
		this.name = "scn";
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
				gs.fillPaint = paint;
			return;
		}
		if (values.length == 0)
			return;
		if (gs.fillColorSpace != null && gs.fillColorSpace.getFontCache() == values.length)
			gs.fillPaint = gs.fillColorSpace.toRGB((float[]) values.clone());
		else
			gs.fillPaint = PdfColorOperator.toColor(values);
	}

	public void onParse(MarkerStack stack) throws PdfException {
		pattern = stack.size() > 0 && stack.peek() instanceof PdfName ? readName(stack) : null;
		values = PdfColorOperator.readComponents(this, stack);
	}
}

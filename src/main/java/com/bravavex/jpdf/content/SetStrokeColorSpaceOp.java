/*
 * Stores the color space name of a CS operator. apply resolves it to the page's ColorSpace
 * resource of that name if there is one, and otherwise to the name itself as a device space, then
 * builds it through ColorSpaceFactory. The stroke paint is reset to black each time the space is
 * set.
 */
package com.bravavex.jpdf.content;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The CS operator: sets the stroke color space, a device space name or a ColorSpace
 * resource, and its initial color.
 */
public final class SetStrokeColorSpaceOp extends PdfObject {
	private PdfName space;

	public SetStrokeColorSpaceOp() {
	}

	public SetStrokeColorSpaceOp(PdfName space) {
		this.space = space;
	}

	public String getOperatorName() {
		return "CS";
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeName(out, space);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		// A null result means there is no such resource, so the name itself, such as DeviceRGB, is
		// passed to the factory.
		PdfValue value = lookupResource(PdfNames.ColorSpace, space);
		gs.strokeColorSpace = ColorSpaceFactory.getInstance().createColorSpace(
				owner == null ? null : owner.getValue2(), value == null ? space : value);
		gs.strokePaint = Color.black;
	}

	public void onParse(MarkerStack stack) throws PdfException {
		space = readName(stack);
	}
}

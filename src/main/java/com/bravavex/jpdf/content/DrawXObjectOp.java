/*
 * Looks up the named XObject in the page resources and paints it. An ImageBase becomes a pixel
 * image tinted with the fill color, and a PdfPage2 form runs its own operators against the same
 * graphics state. Any other resource type, or a missing one, paints nothing.
 */
package com.bravavex.jpdf.content;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.image.ImageBase;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * The Do operator: paints the named XObject resource, an image into the unit
 * square of user space, or a form by running its content stream.
 */
public final class DrawXObjectOp extends PdfObject {
	private PdfName name;

	public DrawXObjectOp() {
	}

	public DrawXObjectOp(PdfName name) {
		this.name = name;
	}

	public String getOperatorName() {
		return "Do";
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeName(out, name);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		PdfValue xobject = lookupResource(PdfNames.XObject, name);
		if (xobject instanceof ImageBase) {
			// A fill paint that is not a plain Color, such as a shading, falls back to black for
			// the image's color.
			Color color = gs.fillPaint instanceof Color ? (Color) gs.fillPaint : Color.black;
			PixelImage image = ((ImageBase) xobject).createImage(color);
			// Taking at least 1 keeps the scale below from dividing by zero for an empty image.
			int w = Math.max(1, image.getWidth());
			int h = Math.max(1, image.getHeight());
			// Maps the w by h pixels into the unit square and flips them, so pixel row 0 lands at
			// y=1, the top; with w=200 and h=100, pixel (200,100) goes to (1,0).
			gs.canvas.drawImage(image.getImage(), new AffineTransform(1.0 / w, 0, 0, -1.0 / h, 0, 1));
		} else if (xobject instanceof PdfPage2) {
			PdfPage2 form = (PdfPage2) xobject;
			// Saving first lets the restore in finally undo the form's matrix and whatever its
			// operators change, even when one of them throws.
			gs.save();
			gs.concatenate(form.getTransform());
			ContentReader reader = form.getContentReader();
			try {
				PdfObject op;
				while ((op = reader.next()) != null) {
					try {
						op.writeChecked(gs);
					} catch (RenderException e) {
						// an operator out of place is skipped, as on the page
					}
				}
			} finally {
				reader.close();
				gs.restore();
			}
		}
	}

	public void onParse(MarkerStack stack) throws PdfException {
		name = readName(stack);
	}
}

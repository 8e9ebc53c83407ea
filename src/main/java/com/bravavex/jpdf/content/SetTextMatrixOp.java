/*
 * Holds the six Tm operands in the order AffineTransform.getMatrix uses (a b c d e f), writes them
 * back before the operator, and on apply replaces the text transform.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The Tm operator: sets the text matrix and the text line matrix.
 */
public final class SetTextMatrixOp extends PdfObject {
	private final double[] matrix = new double[6];

	public SetTextMatrixOp() {
	}

	public SetTextMatrixOp(AffineTransform transform) {
		transform.getMatrix(matrix);
	}

	public String getOperatorName() {
		return "Tm";
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < 6; i++) {
			writeDouble(out, formatDouble(matrix[i]));
			out.write(0x20);
		}
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState gs) {
		gs.textState.transform = new AffineTransform(matrix);
		// The new matrix starts a fresh line, so the advance along it goes back to zero; a shear
		// transform, when set, is then rebuilt from the new matrix.
		gs.textState.advance = 0;
		if (gs.textState.shearTransform != null)
			gs.updateTextTransform();
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Operands are popped last first, so f comes off the stack first and a last.
		for (int i = 5; i >= 0; i--)
			matrix[i] = readNumber(stack);
	}
}

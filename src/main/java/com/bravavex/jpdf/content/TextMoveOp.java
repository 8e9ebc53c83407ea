package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;

/**
 * The Td, TD and T* operators: move to the start of the next line, by the
 * offset given (TD also sets the leading) or by the leading (T*).
 */
public final class TextMoveOp extends PdfObject {
	private final String name;
	private float tx;
	private float ty;

	public TextMoveOp(String name) {
		this.name = name;
	}

	public String getOperatorName() {
		return name;
	}

	public void writeTo(OutputStream out) throws IOException {
		// T* takes no operands, so only Td and TD write their two numbers, each followed by a
		// space, before the name.
		if (!name.equals("T*")) {
			writeFloat(out, tx);
			out.write(0x20);
			writeFloat(out, ty);
			out.write(0x20);
		}
		writeString(out, name);
	}

	public void apply(GraphicsState gs) {
		TransformState ts = gs.textState;
		if (name.equals("T*"))
			nextLine(gs, 0, -ts.leading);
		else {
			// TD also sets the leading to -ty. For example, "0 -14 TD" gives a leading of 14, so a
			// later T* moves down by 14 as well.
			if (name.equals("TD"))
				ts.leading = -ty;
			nextLine(gs, tx, ty);
		}
	}

	/** Moves the line matrix by the offset and starts the line at its origin. */
	static void nextLine(GraphicsState gs, float tx, float ty) {
		TransformState ts = gs.textState;
		ts.transform.translate(tx, ty);
		ts.advance = 0;
		if (ts.shearTransform != null)
			gs.updateTextTransform();
	}

	public void onParse(MarkerStack stack) throws PdfException {
		if (!name.equals("T*")) {
			// ty is read before tx because the stack gives the last operand first.
			ty = readNumber(stack);
			tx = readNumber(stack);
		}
	}
}

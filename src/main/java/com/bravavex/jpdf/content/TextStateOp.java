package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;

/**
 * The Tc, TL, Tr and Ts operators: set the character spacing, the leading,
 * the rendering mode or the rise of the text state.
 */
public final class TextStateOp extends PdfObject {
	private final String name;
	private float value;

	public TextStateOp(String name) {
		this.name = name;
	}

	public String getOperatorName() {
		return name;
	}

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, value);
		out.write(0x20);
		writeString(out, name);
	}

	public void apply(GraphicsState gs) {
		TransformState ts = gs.textState;
		// Any name other than Tc, TL and Tr sets the rise. Tr truncates its operand, so 2.7
		// becomes mode 2.
		if (name.equals("Tc"))
			ts.charSpacing = value;
		else if (name.equals("TL"))
			ts.leading = value;
		else if (name.equals("Tr"))
			ts.mode = (int) value;
		else
			ts.rise = value;
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// Each of these operators takes exactly one number.
		value = readNumber(stack);
	}
}

/*
 * Handles the "Tz" operator, which sets horizontal text scaling from one percentage operand.
 * onParse pops the number, apply stores it in the text state as a fraction, and writeTo writes the
 * raw percentage back before the name.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class TextScaleOperator extends PdfObject {
	
	private float scale;

	public void writeTo(OutputStream out) throws IOException {	
		writeFloat(out, scale);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public String getOperatorName() {
		return operator;
	}

	public void apply(GraphicsState state) {
		// An operand of 50 becomes 0.5 and 100 becomes 1.
		state.textState.horizontalScaling = scale / 100f;
	}

	public void onParse(MarkerStack stack) throws PdfException {
		this.scale = super.readNumber(stack);
	}

	private static final String operator = "Tz".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// XOR undoes itself, so two passes with the same keys return the input.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 99; break;
				case 1: key = 68; break;
				case 2: key = 106; break;
				case 3: key = 11; break;
				default: key = 48; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}

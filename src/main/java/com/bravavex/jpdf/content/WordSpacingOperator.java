/*
 * Handles the "Tw" operator, which sets word spacing from one numeric operand. onParse pops the
 * value, apply copies it unchanged into the text state, and writeTo writes it back, separated by a
 * space, before the operator name.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

public final class WordSpacingOperator extends PdfObject {
	
	private float wordSpacing;

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, wordSpacing);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public String getOperatorName() {
		return operator;
	}

	public void apply(GraphicsState state) {
		// Stored as read, with no scaling, so a negative operand stays negative.
		state.textState.wordSpacing = wordSpacing;
	}
	
	public void onParse(MarkerStack stack) throws PdfException {
		wordSpacing = readNumber(stack);
	}
	
	private static final String operator = "Tw".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// XOR undoes itself, so two passes with the same keys return the input string.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 82; break;
				case 1: key = 26; break;
				case 2: key = 87; break;
				case 3: key = 15; break;
				default: key = 99; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}

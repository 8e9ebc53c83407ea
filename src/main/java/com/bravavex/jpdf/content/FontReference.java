/*
 * Holds the Tf operator's font resource name and size, reads them from the parser's operand stack,
 * writes them back as name, size and keyword, and applies them to the text state of a graphics
 * state.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * The Tf operator: selects the font resource and the font size of the text state.
 */
public final class FontReference extends PdfObject {
	public PdfName fontName;
	public float fontSize;

	public FontReference() {
	}

	public FontReference(PdfName fontName, float fontSize) {
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	public String getOperatorName() {
		return "Tf";
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeName(out, fontName);
		out.write(0x20);
		writeFloat(out, fontSize);
		out.write(0x20);
		writeString(out, getOperatorName());
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		Object font = lookupResource(PdfNames.Font, fontName);
		// A missing resource or one that is no AbstractFont keeps the previous font, while the
		// size below is still replaced.
		if (font instanceof AbstractFont)
			gs.textState.font = (AbstractFont) font;
		gs.textState.fontSize = fontSize;
	}

	public void onParse(MarkerStack stack) throws PdfException {
		// The size is popped first because, as the last operand, it lies above the name on the
		// stack.
		fontSize = readNumber(stack);
		fontName = readName(stack);
	}
}

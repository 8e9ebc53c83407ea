package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;

/**
 * The text showing operators: Tj shows a string, ' moves to the next line first,
 * " also sets the word and character spacing, TJ shows strings and moves by the
 * numbers between them. The current font's renderer draws the glyphs.
 */
public final class ShowTextOp extends PdfObject {
	private final String name;
	private PdfValue text;
	private float wordSpacing;
	private float charSpacing;

	public ShowTextOp() {
		this("Tj");
	}

	public ShowTextOp(String name) {
		this.name = name;
	}

	public ShowTextOp(PdfString text) {
		this("Tj");
		this.text = text;
	}

	public String getOperatorName() {
		return name;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		// The operands are written in the same order they were parsed: word spacing, char spacing,
		// string, keyword.
		if (name.equals("\"")) {
			writeFloat(out, wordSpacing);
			out.write(0x20);
			writeFloat(out, charSpacing);
			out.write(0x20);
		}
		writeContent(out, text);
		out.write(0x20);
		writeString(out, name);
	}

	public void apply(GraphicsState gs) throws PdfException, IOException {
		TransformState ts = gs.textState;
		if (name.equals("\"")) {
			ts.wordSpacing = wordSpacing;
			ts.charSpacing = charSpacing;
		}
		// The line move uses the leading in effect before anything is drawn.
		if (name.equals("'") || name.equals("\""))
			TextMoveOp.nextLine(gs, 0, -ts.leading);
		// Without a font nothing is drawn, but the spacing and line move above still take effect.
		if (ts.font == null)
			return;
		// Anything that is not an array must be a PdfString, or the cast throws.
		if (!PdfArray.isArray(text)) {
			ts.font.getCachedFont().layoutText(gs, (PdfString) text, this);
			return;
		}
		PdfArray items = (PdfArray) text;
		for (int i = 0; i < items.size(); i++) {
			PdfValue item = items.get(i);
			if (PdfNumber.isNumber(item))
				// gs.textState, not ts: a Type3 layout restores the text state as a new copy
				gs.textState.advance -= ((PdfNumber) item).floatValue() / 1000f * ts.fontSize * ts.horizontalScaling;
			else
				ts.font.getCachedFont().layoutText(gs, (PdfString) item, this);
		}
	}

	public void onParse(MarkerStack stack) throws PdfException {
		text = (PdfValue) stack.pop();
		if (name.equals("\"")) {
			// Bottom to top, " takes word spacing, char spacing and the string, so the string is
			// popped first.
			charSpacing = readNumber(stack);
			wordSpacing = readNumber(stack);
		}
	}
}

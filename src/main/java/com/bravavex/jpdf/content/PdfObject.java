package com.bravavex.jpdf.content;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * A content-stream operator: takes its operands from the parser's stack,
 * writes itself back as content-stream text, and applies itself to a graphics state.
 */
public abstract class PdfObject {

	/** The page, form or font whose content stream holds this operator (its resources). */
	protected PageSource owner;

	/** Returns the operator keyword. */
	public abstract String getOperatorName();

	/** Takes the operands from the stack; the default takes none. */
	public void onParse(MarkerStack stack) throws PdfException {
	}

	/** Writes the operands and the keyword; the default writes the keyword only. */
	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeString(out, getOperatorName());
	}

	/** Applies the operator to the graphics state; the default does nothing. */
	public void apply(GraphicsState state) throws PdfException, IOException, RenderException {
	}

	/** Checks that the operator is allowed in the state's path state; the default allows it. */
	protected void execute(GraphicsState state) throws RenderException {
	}

	/** Checks the path state, then applies the operator. */
	public final void writeChecked(GraphicsState state) throws PdfException, IOException {
		// The check runs first, so an operator it rejects leaves the graphics state unchanged.
		execute(state);
		apply(state);
	}

	public PageSource getOwner() {
		return owner;
	}

	public void setOwner(PageSource owner) {
		this.owner = owner;
	}

	/** Looks a resource up by category (Font, XObject, ExtGState, ...) and name in the owner's resources. */
	protected PdfValue lookupResource(PdfName category, PdfName name) throws PdfException, IOException {
		// Any missing link (no owner, no resources, no dictionary for the category) gives null
		// instead of an error.
		if (owner == null)
			return null;
		PageDictionary resources = owner.readPage();
		if (resources == null)
			return null;
		// The category entry must be a PdfDictionary4, otherwise the cast throws
		// ClassCastException.
		PdfDictionary4 entries = (PdfDictionary4) resources.getObject(category);
		if (entries == null)
			return null;
		return entries.getObject(name);
	}

	/** The content-stream text of this operator. */
	public String toString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writeTo(out);
		} catch (Exception e) {
			// Any failure while writing falls back to the bare keyword, so toString does not throw
			// from writeTo.
			return getOperatorName();
		}
		return out.toString();
	}

	protected float readNumber(MarkerStack stack) throws PdfException {
		return ((PdfNumber) stack.pop()).floatValue();
	}

	protected int readInteger(MarkerStack stack) throws PdfException {
		return ((PdfNumber) stack.pop()).intValue();
	}

	protected PdfName readName(MarkerStack stack) throws PdfException {
		return (PdfName) stack.pop();
	}

	protected PdfArray readArray(MarkerStack stack) throws PdfException {
		return (PdfArray) stack.pop();
	}

	/** Rounds to the five decimals written. */
	protected float formatFloat(float value) {
		// Rounding uses five decimals: 1.234567 becomes 1.23457.
		return Math.round(value * 100000f) / 100000f;
	}

	/** Rounds to the five decimals written. */
	protected double formatDouble(double value) {
		return Math.round(value * 100000d) / 100000d;
	}

	public static void writeString(OutputStream out, String text) throws IOException {
		// OutputStream.write keeps only the low eight bits of each char, so only chars up to 255
		// come out unchanged.
		for (int i = 0; i < text.length(); i++)
			out.write(text.charAt(i));
	}

	public static void writeInt(OutputStream out, int value) throws IOException {
		writeString(out, Integer.toString(value));
	}

	public static void writeFloat(OutputStream out, float value) throws IOException {
		writeDouble(out, value);
	}

	public static void writeDouble(OutputStream out, double value) throws IOException {
		// Whole values are written without a decimal point, so 12.0 gives "12"; NaN and values
		// outside the long range fail this test and go to realFormat.
		if (value == (long) value)
			writeString(out, Long.toString((long) value));
		else
			writeString(out, PdfNumber.realFormat.format(value));
	}

	public static void writeName(OutputStream out, PdfName name) throws PdfException, IOException {
		writeContent(out, name);
	}

	/** Writes a PDF value (name, number, string, array, dictionary) in its content-stream form. */
	public static void writeContent(OutputStream out, PdfValue value) throws PdfException, IOException {
		// The value is serialised into a buffer first and then written to out in a single call.
		ByteArrayBuilder buffer = new ByteArrayBuilder();
		value.write(buffer);
		out.write(buffer.toByteArray());
	}

	/** Returns a new operator for a content-stream keyword, or null when the word is no operator. */
	public static PdfObject create(String name) {
		// Each call returns a new instance, so operands parsed for one occurrence are never
		// shared; a null name throws NullPointerException.
		switch (name) {
			case "q": return new EndPathOperator();
			case "Q": return new StateOperator();
			case "cm": return new TransformOperator();
			case "w": return new SetLineWidthOperator();
			case "J": return new SetLineCapOperator();
			case "j": return new SetLineJoinOperator();
			case "M": return new SetMiterLimitOperator();
			case "d": return new DashOperator();
			case "i": return new SetFlatnessOperator();
			case "gs": return new SetGraphicsStateOperator();
			case "m": return new MoveToOp();
			case "l": return new LineToOp();
			case "c": return new CurveToOp();
			case "v": return new CurveToOperator();
			case "y": return new CurveToVOperator();
			case "h": return new ClosePathOp();
			case "re": return new RectOp();
			case "f": return new FillEvenOddOperator();
			case "F": return new CloseFillOperator();
			case "f*": return new FillNonZeroOperator();
			case "S": return new FillPathEvenOddNoStrokeOperator();
			case "s": return new CloseFillStrokeNonZeroOperator();
			case "B*": return new FillAndStrokePathEvenOddOperator();
			// Where several keywords share one class, the class keeps the keyword it was created
			// for.
			case "B": case "b": case "b*": return new FillStrokeOperator(name);
			case "n": return new EndClipPathOperator();
			case "W": return new ClipNonZeroOperator();
			case "W*": return new ClipEvenOddOperator();
			case "BT": return new FlipYAxisOperator();
			case "ET": return new EndTextOp();
			case "Tw": return new WordSpacingOperator();
			case "Tz": return new TextScaleOperator();
			case "Tc": case "TL": case "Tr": case "Ts": return new TextStateOp(name);
			case "Td": case "TD": case "T*": return new TextMoveOp(name);
			case "Tm": return new SetTextMatrixOp();
			case "Tf": return new FontReference();
			case "Tj": case "TJ": case "'": case "\"": return new ShowTextOp(name);
			case "cs": return new SetFillColorSpaceOp();
			case "CS": return new SetStrokeColorSpaceOp();
			case "sc": case "scn": return new SetFillColorNameOp(name);
			case "SC": case "SCN": return new SetStrokeColorNameOp(name);
			case "g": case "rg": case "k": return new PdfColorOperator(name);
			case "G": case "RG": case "K": return new PdfColorRef(name);
			case "Do": return new DrawXObjectOp();
			case "sh": return new ResourceOperator();
			case "BDC": return new SetFontOperator();
			case "EMC": return new NamedOperator();
			case "BMC": case "MP": case "DP": case "BX": case "EX": case "d0": case "d1":
			case "BI": case "ID": case "EI":
				return new GenericOperator(name);
			default: return null;
		}
	}
}

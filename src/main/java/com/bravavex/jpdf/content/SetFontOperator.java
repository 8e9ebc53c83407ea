/*
 * Handles the BDC operator. onParse pops the properties operand and then the tag name, and writeTo
 * writes them back as tag, space, operand, space, operator. apply checks only optional-content
 * tags: it resolves a name operand through the Properties resources, accepts a font descriptor or
 * an outline root, and otherwise reports an error through owner.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.core.FontDescriptor;
import com.bravavex.jpdf.core.OutlineRoot;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/** Checks the resource given by the second operand and
 * reports an error when it is not of a supported kind.
 */
public final class SetFontOperator extends PdfObject
{
	private PdfValue fontSize;

	private PdfName fontName;

	/**
	 * Index 2 is the operator name. The first two entries are used only as arguments to the error
	 * report in apply.
	 */
	private static final String[] operatorNames;

	static
	{
		operatorNames = new String[]{
				decode("").intern(),
				decode("").intern(),
				"BDC".intern(),
		};
	}

	/** Reverses the XOR scrambling applied to the operator names.
	 */
	private static String decode(final String scrambled)
	{
		// XORs each character with one of five keys, cycling by index modulo 5.
		final char[] chars = scrambled.toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
		{
			final int key;
			switch (idx % 5)
			{
				case 0:
					key = 106;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 43;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars);
	}
       
	public SetFontOperator()
	{
	}


	public SetFontOperator(PdfName fontName, PdfValue fontSize)
	{
		super();
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	public void writeTo(OutputStream os) throws PdfException, IOException
	{
		writeName(os, fontName);
		os.write(32);

		writeContent(os, fontSize);
		os.write(32);
		
		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return operatorNames[2];
	}

	public PdfValue getFontSize()
	{
		return fontSize;
	}

	public PdfName getFontName()
	{
		return fontName;
	}

	public void apply(GraphicsState gs) throws PdfException, IOException
	{
		// A tag other than the optional-content name returns at once, with no check on the
		// operand.
		if (!PdfNames.OPTIONAL_CONTENT.isSameName(fontName))
			return;

		// The resolved resource replaces the field, so a later apply or writeTo sees the looked-up
		// value rather than the name.
		if (fontSize instanceof PdfName)
			fontSize = lookupResource(PdfNames.PROPERTIES, (PdfName)fontSize);

		if (FontDescriptor.isFontDescriptor(fontSize))
			return;

		if (OutlineRoot.isOutlineRoot(fontSize))
			return;

		// Reached only when the value is neither kind. ErrorCodes receives operatorNames[1] first
		// and then operatorNames[0].
		owner.getValue2()
		.report(new ErrorCodes(operatorNames[1], operatorNames[0]));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		// The stack is popped in reverse order: the last operand, the properties value, is on top,
		// and the tag name lies beneath it.
		fontSize = (PdfValue) stack.pop();
		fontName = readName(stack);
	}
}

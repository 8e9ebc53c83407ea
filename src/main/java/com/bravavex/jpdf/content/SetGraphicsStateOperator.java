/*
 * Implements the gs operator. The name read by onParse is looked up under the ExtGState resources,
 * and the dictionary's flatness, line join, line cap, line width, blend mode and dash pattern
 * entries are copied into GraphicsState; other keys are ignored. A blend mode given as an array
 * resolves to its first element that findMatchingValue accepts. The canvas stroke is rebuilt after
 * each key and once more at the end.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/** Applies the entries of a named extended graphics state
 * dictionary to the graphics state.
 */
public final class SetGraphicsStateOperator extends StrokeOperator
{
	/**
	 * Sixteen blend mode names. Order doesn't matter, because findMatchingValue scans them all.
	 */
	private static final PdfName[] graphicsStateKeys;

	private static final String operatorName;

	/** specifies the resource name for the resource dictionary
	 * 
	 */
	private PdfName operand;

	static
	{
		operatorName = "gs".intern();

		graphicsStateKeys = new PdfName[]{
				PdfNames.NORMAL,
				PdfNames.MULTIPLY,
				PdfNames.SCREEN,
				PdfNames.OVERLAY,
				PdfNames.DARKEN,

				PdfNames.LIGHTEN,
				PdfNames.COLOR_DODGE,
				PdfNames.COLOR_BURN,
				PdfNames.HARD_LIGHT,
				PdfNames.SOFT_LIGHT,

				PdfNames.DIFFERENCE,
				PdfNames.EXCLUSION,
				PdfNames.HUE,
				PdfNames.SATURATION,
				PdfNames.COLOR_BLEND,

				PdfNames.LUMINOSITY
		};
	}

	/** Reverses the XOR scrambling applied to the operator name.
	 */
	private static String decode(final String scrambled)
	{
		// Each character is XORed with a key chosen by index modulo 5.
		final char[] chars = scrambled.toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
		{
			final int key;
			switch (idx % 5)
			{
				case 0:
					key = 50;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 87;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars);
	}

	public SetGraphicsStateOperator()
	{
	}

	public SetGraphicsStateOperator(PdfName arg)
	{
		super();
		this.operand = arg;
	}

	public void writeTo(OutputStream os) throws PdfException, IOException
	{
		writeName(os, operand);
		os.write(32);

		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return operatorName;
	}

	public PdfName getOperand()
	{
		return operand;
	}

	/** Returns the given name if it is one of the
	 * 'graphicsStateKeys', the first key for the compatible
	 * name, and null otherwise.
	 */
	private PdfName findMatchingValue(final PdfName pn)
	{
		// Compatible is mapped to Normal before the table is searched.
		if (PdfNames.COMPATIBLE.isSameName(pn))
			return PdfNames.NORMAL;

		// Scans from the last entry to the first. On a match it returns the argument itself, not
		// the table entry.
		for (int ind = graphicsStateKeys.length; --ind >= 0; /**/) 
		{
			if (graphicsStateKeys[ind].isSameName(pn))
				return pn;
		}
		// Returning null makes the array loop in apply try the next element.
		return null;
	}

	public void apply(GraphicsState gs) throws PdfException, IOException, RenderException
	{
		/** Look up the extended graphics state dictionary
		 * named by the operand in the resources.
		 */
		PdfDictionary4 extendedGraphicsState = (PdfDictionary4)
			lookupResource(PdfNames.EXT_G_STATE, operand);

		// A missing resource returns early, leaving the state and the stroke unchanged.
		if (extendedGraphicsState == null)
			return;

		// Values are fetched by their fixed key through getObject, not taken from the iterator.
		for (final Iterator keyIterator = extendedGraphicsState.keyIterator();
				keyIterator.hasNext();)
		{
			final PdfName key = (PdfName) keyIterator.next();
		
			// Each numeric entry is cast to PdfNumber, so any other type throws
			// ClassCastException.
			if (key.isSameName(PdfNames.FLATNESS))
				gs.flatness =
					((PdfNumber)extendedGraphicsState.getObject(
							PdfNames.FLATNESS)).floatValue();

			else if (key.isSameName(PdfNames.LINE_JOIN))
				gs.lineJoin =
					((PdfNumber)extendedGraphicsState.getObject(
						PdfNames.LINE_JOIN)).intValue();

			else if (key.isSameName(PdfNames.LINE_CAP))
				gs.lineCap =
					((PdfNumber)extendedGraphicsState.getObject(
						PdfNames.LINE_CAP)).intValue();

			else if (key.isSameName(PdfNames.LINE_WIDTH))
				gs.lineWidth =
					((PdfNumber)extendedGraphicsState.getObject(
						PdfNames.LINE_WIDTH)).floatValue();

			else if (key.isSameName(PdfNames.BLEND_MODE))
			{
				PdfValue pv = extendedGraphicsState.getObject(PdfNames.BLEND_MODE);
				// For example, given [/Foo /Multiply], Foo maps to null and Multiply is returned.
				// If no element matches, pv ends as null and setBlendMode receives null.
				if (PdfArray.isArray(pv))
				{
					final PdfArray pa = (PdfArray) pv;

					for (int kdx = 0; kdx < pa.size();
						kdx++)
					{
						pv = findMatchingValue((PdfName) pa.get(kdx));
						if (pv != null)
							break;
					}
				}
				// A single name, as opposed to an array, reaches setBlendMode without passing
				// through findMatchingValue.
				gs.setBlendMode((PdfName) pv);
			}
			else if (key.isSameName(PdfNames.DASH_PATTERN))
			{
				PdfArray pa = (PdfArray)
					extendedGraphicsState.getObject(PdfNames.DASH_PATTERN);

				// The dash pattern is read as a two-element array: the dash lengths at index 0 and
				// the phase at index 1, which is stored through intValue.
				gs.dashPhase =
					((PdfNumber)pa.get(1)).intValue();

				pa = (PdfArray)pa.get(0);
				// An empty dash array stores null rather than a zero-length array.
				if (pa.size() > 0)
				{
					final float[] dashes = new float[pa.size()];
					for (int idx = dashes.length; --idx >= 0; /**/)
						dashes[idx] = ((PdfNumber)pa.get(idx)).floatValue();
					gs.dashArray = dashes;
				}
				else
					gs.dashArray = null;
			}
			//
			//	reset line state;
			gs.canvas.setStroke(createStroke(gs));
		}
		// This call also runs when the dictionary has no keys.
		gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		operand = readName(stack);
	}
}

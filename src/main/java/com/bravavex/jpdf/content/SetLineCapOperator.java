/*
 * Holds the operand of the J operator. onParse reads an integer from the MarkerStack, and writeTo
 * emits it followed by a space (byte 32) and the name. apply stores it in gs.lineCap and rebuilds
 * the canvas stroke.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Set the line cap parameter in the graphics state.
 */
public final class SetLineCapOperator extends StrokeOperator
{
	/**
	 * Stays 0 after the no-argument constructor until onParse sets it.
	 */
	private int capStyle;

	public SetLineCapOperator()
	{
	}

	public SetLineCapOperator(final int cp)
	{
		super();
		this.capStyle = cp;
	}

	public void writeTo(OutputStream os) throws IOException
	{
		writeInt(os, capStyle);
		os.write(32);

		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return "J";
	}

	public void apply(GraphicsState gs)
	{
		gs.lineCap = capStyle;
		// createStroke reads lineCap from gs, so the assignment must come first.
		gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		capStyle = readInteger(stack);
	}
}

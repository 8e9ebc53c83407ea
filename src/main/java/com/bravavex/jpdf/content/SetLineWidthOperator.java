/*
 * Holds the operand of the w operator. onParse reads a number from the MarkerStack, and writeTo
 * emits it followed by a space (byte 32) and the name. apply stores it in gs.lineWidth and then
 * rebuilds the canvas stroke.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Set the line width parameter in the graphics state.
 */
public final class SetLineWidthOperator extends StrokeOperator
{
	/**
	 * Stays 0 after the no-argument constructor until onParse sets it.
	 */
	private float lineWidth;

	public SetLineWidthOperator()
	{
	}

	public SetLineWidthOperator(final float w)
	{
		super();
		this.lineWidth = w;
	}

	public void writeTo(OutputStream os) throws IOException
	{
		writeFloat(os, lineWidth);
		os.write(32);

		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return "w";
	}



	public void apply(GraphicsState gs)
	{
		gs.lineWidth = lineWidth;
        // createStroke reads lineWidth from gs, so it must run after the assignment above.
        gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		lineWidth = readNumber(stack);
	}
}

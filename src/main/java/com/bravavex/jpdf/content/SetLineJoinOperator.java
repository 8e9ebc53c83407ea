/*
 * Holds the operand of the j operator. onParse reads an integer from the MarkerStack, and writeTo
 * emits it followed by a space (byte 32) and the name. apply stores it in gs.lineJoin and rebuilds
 * the canvas stroke.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Set the line join parameter in the graphics state.
 */
public final class SetLineJoinOperator extends StrokeOperator
{
	/**
	 * Stays 0 after the no-argument constructor until onParse sets it.
	 */
	private int joinStyle;

	public SetLineJoinOperator()
	{
	}

	public SetLineJoinOperator(final int cp)
	{
		super();
		this.joinStyle = cp;
	}

	public void writeTo(OutputStream os) throws IOException
	{
		writeInt(os, joinStyle);
		os.write(32);

		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return "j";
	}

	public void apply(GraphicsState gs)
	{
		gs.lineJoin = joinStyle;
		// createStroke reads lineJoin from gs, so the assignment must come first.
		gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		joinStyle = readInteger(stack);
	}
}

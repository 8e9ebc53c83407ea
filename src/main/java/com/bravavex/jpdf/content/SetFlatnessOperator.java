/*
 * Holds the operand of the i operator. onParse reads it from the MarkerStack, and writeTo emits it
 * as number, space (byte 32) and operator name. apply copies it into gs.flatness and then rebuilds
 * the canvas stroke.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;

/**
 * Set the flatness tolerance in the graphics state.
 */
public final class SetFlatnessOperator extends StrokeOperator
{
	/**
	 * Stays 0 after the no-argument constructor until onParse fills it.
	 */
	private float flatness;

	public SetFlatnessOperator()
	{
	}

	public SetFlatnessOperator(final float p)
	{
		super();
		this.flatness = p;
	}

	public void writeTo(OutputStream os) throws IOException
	{
		writeFloat(os, flatness);
		os.write(32);

		writeString(os, getOperatorName());
	}

	public String getOperatorName()
	{
		return "i";
	}

	public void apply(GraphicsState gs)
	{
		gs.flatness = flatness;
		// createStroke reads the graphics state, so it must run after the assignment above.
		gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		flatness = readNumber(stack);
	}
}

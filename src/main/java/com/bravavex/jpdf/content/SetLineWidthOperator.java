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
	private float lineWidth;

	public SetLineWidthOperator()
	{
	}

	public SetLineWidthOperator(final int w)
	{
		super();
		this.lineWidth = w;
	}

	public void writeTo(OutputStream os) throws IOException
	{
		writeFloat(os, lineWidth);
		os.write(32);

		writeString(os, getTypeName());
	}

	public String getTypeName()
	{
		return "";
	}



	public void onPrepare(GraphicsState gs)
	{
		gs.lineWidth = lineWidth;
        gs.canvas.setStroke(createStroke(gs));
	}

	public void onParse(MarkerStack stack) throws PdfException
	{
		lineWidth = readNumber(stack);
	}
}

package com.bravavex.jpdf.content;

import java.awt.geom.AffineTransform;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;
import com.bravavex.jpdf.render.TransformState;

/**
 * Saves a copy of the current transform in the text state
 * and flips the Y axis of the current transform.
 */
public final class FlipYAxisOperator extends PdfObject
{
	private static final String operatorName;

	static
	{
		operatorName = "BT".intern();
	}

	/** Reverses the XOR scrambling applied to the operator name.
	 */
	private static String decode(final String scrambled)
	{
		final char[] chars = scrambled.toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
		{
			final int key;
			switch (idx % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 96;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars);
	}

	public String getOperatorName()
	{
		return operatorName;
	}

	public void apply(GraphicsState gs)
	{
		final TransformState ts = gs.textState;
		final AffineTransform ctm = gs.getTransform();

		ts.shearTransform = new AffineTransform(ctm);
		ctm.scale(1, -1);

		gs.setTransform(ctm);
		ts.transform.setToIdentity();

		ts.advance = 0;
	}

	protected void execute(GraphicsState gs) throws RenderException
	{
		int state = gs.pathState;
		if (state != 0)
			throw new RenderException(
				getOperatorName(), state);

		gs.pathState = 6;
	}
}

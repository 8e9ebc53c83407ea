package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * Fill and then stroke the path, using the even-odd rule
 * to determine the region to fill.
 */
public final class FillAndStrokePathEvenOddOperator extends PathPaintOperator
{
	private static final String operatorName;

	static
	{
		operatorName = "B*".intern();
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
					key = 116;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 80;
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

	public int getSortKey()
	{
		return 5;
	}

	public void apply(GraphicsState gs)
	{
		final GeneralPath gp = gs.currentPath;
		gp.setWindingRule(Path2D.WIND_EVEN_ODD);
		gs.canvas.setPaint(gs.fillPaint);
		gs.canvas.fill(gp);
		gs.canvas.setPaint(gs.strokePaint);
		gs.canvas.draw(gp);
		gs.currentPath = null;
		gs.clipPending = false;
	}
}

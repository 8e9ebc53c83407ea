/*
 * Implements the S operator. When a current path exists, it sets that path's winding rule to
 * even-odd, draws it with strokePaint and drops it. clipPending is cleared in every case.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/** 
 * Strokes the current path, if there is one, using
 * the even-odd rule.
 */
public final class FillPathEvenOddNoStrokeOperator extends PathPaintOperator
{
	private static final String operatorName;

	static
	{
		operatorName = "S".intern();
	}

	/** Reverses the XOR scrambling applied to the operator name.
	 */
	private static String decode(final String scrambled)
	{
		// XORs each character with a key picked by index modulo 5, cycling through five fixed
		// keys.
		final char[] chars = scrambled.toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
		{
			final int key;
			switch (idx % 5)
			{
				case 0:
					key = 91;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 30;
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
		return 4;
	}

	public void apply(GraphicsState gs)
	{
		final GeneralPath gp = gs.currentPath;
		// A null path makes the call a no-op apart from clearing clipPending.
		if (gp != null)
		{
			gp.setWindingRule(Path2D.WIND_EVEN_ODD);
			gs.canvas.setPaint(gs.strokePaint);
			gs.canvas.draw(gp);
			// The path is cleared only inside this block, because on the null branch it is already
			// null.
			gs.currentPath = null;
		}
		gs.clipPending = false;
	}
}

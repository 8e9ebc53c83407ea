/*
 * Implements the W* operator, which sets the current path's winding rule to even-odd and raises
 * clipPending so that a later path-ending operator applies the clip. The inherited execute
 * requires pathState 1 and then sets it to 2.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.Path2D;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * Marks the current path for clipping, using the
 * even-odd rule.
 */
public final class ClipEvenOddOperator extends PathStateOperator
{
	private static final String operatorName;

	static
	{
		// The name is interned once, when the class loads.
		operatorName = "W*".intern();
	}

	/** Reverses the XOR scrambling applied to the operator name.
	 */
	private static String decode(final String scrambled)
	{
		// Each character is XORed with one of five fixed keys, chosen by its index modulo 5.
		// Because XOR undoes itself, running this twice returns the input.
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
					key = 74;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 8;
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
		// With no current path, only clipPending is set.
		if (gs.currentPath != null)
			gs.currentPath.setWindingRule(Path2D.WIND_EVEN_ODD);
		gs.clipPending = true;
	}
}

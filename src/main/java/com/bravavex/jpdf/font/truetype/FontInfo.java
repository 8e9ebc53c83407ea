/*
 * Reads a fixed-layout record from the table located by PathFlags.tagHash8 at construction and
 * keeps its values for the getters below.
 */
package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

public final class FontInfo
{
	private double angle;

	private double glyphMinX, glyphMinY, glyphMaxX;

	private int ascent;

	private double slope;

	private double stemWidth;

	private int weight;

	private double capHeight;

	public FontInfo(final TrueTypeParser stream) throws IOException
	{
	stream.getTableOffset(PathFlags.tagHash8);
		// The reads and skips must follow the record layout in order, since each call advances the
		// same stream; only angle is read through readScaledUnsigned.
		stream.skip(4);
		
		
		glyphMinX = stream.readScaledFixed();
		glyphMinY = stream.readScaledFixed();
		glyphMaxX = stream.readScaledFixed();
		angle = stream.readScaledUnsigned();
		slope = stream.readScaledFixed();
		stemWidth = stream.readScaledFixed();
		capHeight = stream.readScaledFixed();
		
		stream.skip(14);
		// After the 14 skipped bytes, ascent is read as a signed short and weight as an unsigned
		// short.
		ascent = stream.readShort();
		weight = stream.readUnsignedShort();
	}

	public double angle()
	{
		return angle;
	}

	public double glyphMinX()
	{
		return glyphMinX;
	}

	public double glyphMinY()
	{
		return glyphMinY;
	}

	public double glyphMaxX()
	{
		return glyphMaxX;
	}

	public int ascent()
	{
		return ascent;
	}

	public double slope()
	{
		return slope;
	}

	public double stemWidth()
	{
		return stemWidth;
	}

	public int weight()
	{
		return weight;
	}

	public double capHeight()
	{
		return capHeight;
	}
}

/*
 * Builds a glyph offset array from the table located by PathFlags.tagHash12 and gets each glyph's
 * byte length from consecutive offsets.
 */
package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

public final class LocaTable
{
	private int[] offsets;

	
	public LocaTable(
			final TrueTypeParser stream,
			final int indexToLocFormat,
			final int glyphCount) throws IOException
	{
		if (stream.getTableOffset(PathFlags.tagHash12) <= 1)
		{
			// With no table, glyphCount() returns -1, and glyphLength(0) returns 0 while fastPath
			// is false.
			offsets = new int[0];
			return;
		}

		if (glyphCount < 0)
		{
			throw new IOException("Invalid glyph count: " + glyphCount);
		}

		offsets = new int[glyphCount + 1];

		if (indexToLocFormat == 0) {
			/* short offsets are stored halved */
			for (int i = 0; i < glyphCount + 1; i++)
			{
				// Doubling restores the byte offset; for example, a stored 300 becomes 600.
				offsets[i] = stream.readUnsignedShort() << 1;
			}
			return;
		}

		for (int i = 0; i < glyphCount + 1; i++) {
			offsets[i] = stream.readInt();
		}
	}

	public int glyphCount()
	{
		return offsets.length - 1;
	}
	
	public int offset(int i)
	{
		return offsets[i];
	}

	public int glyphLength(int i)
	{
		// With fastPath false, the last index and any higher index give 0; for example, offsets
		// {0, 100, 100} give glyph 0 a length of 100 and glyph 1 a length of 0.
		return !TrueTypeParser.fastPath
				&& ((i >= offsets.length - 1)) ? 0 : offsets[i + 1]
				- offsets[i];
	}
}

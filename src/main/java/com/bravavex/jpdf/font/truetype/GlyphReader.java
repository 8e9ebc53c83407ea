package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

/** Represents the physical interface to the glyf table.  
Actual glyph data is fetched on the fly using this class to represent
relative position of the input stream. 
*/
public final class GlyphReader
{
	TrueTypeParser stream;

	LocaTable locaTable;

	

	public GlyphReader(TrueTypeParser stream, LocaTable locaTable)
			throws IOException
	{
		this.stream = stream;
		this.locaTable = locaTable;
	}

	public int glyphLength(int i)
	{
		return locaTable.glyphLength(i);
	}

	public byte[] glyphData(int i) throws IOException
	{
		stream.getTableOffset(PathFlags.tagHash13);
		final int glyphOffset = locaTable.offset(i);
		final int len = locaTable.glyphLength(i);
		

		if (TrueTypeParser.fastPath || (len != 0))
		{
			if (len < 0 || glyphOffset < 0)
			{
				throw new IOException("Invalid glyph location for glyph " + i);
			}
			stream.skip(glyphOffset);
			return readGlyphBytes(len);
		}

		/* glyph has no outline */
		return null;
	}

	public int glyphCount()
	{
		return locaTable.glyphCount();
	}

	/** Reads len bytes in pieces so that the buffer only grows with data actually present. */
	private byte[] readGlyphBytes(final int len) throws IOException
	{
		final int chunkSize = Math.min(len, 8192);
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunkSize);
		final byte[] buf = new byte[chunkSize];
		int remaining = len;
		while (remaining > 0)
		{
			final int n = Math.min(remaining, buf.length);
			final byte[] chunk = (n == buf.length) ? buf : new byte[n];
			stream.readFully(chunk);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}

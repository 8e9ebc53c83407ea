/*
 * Parses a TrueType 'head' table in one pass at construction and exposes its fields through plain
 * getters. The constructor must read in the table's field order, since each read and skip advances
 * the same TrueTypeParser. A version of 2.0 or higher, a wrong magic number, or an
 * indexToLocFormat other than 0 or 1 aborts with FontFormatException.
 */
package com.bravavex.jpdf.font.truetype;

import java.awt.FontFormatException;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/** 'head' table */
public final class FontHeader
{
	public static final int FLAG_NONE = 0;

	public static final int FLAG_SET = 1;

	private int flags;

	private Rectangle2D boundingBox;

	private int indexToLocFormat;

	private int macStyle;
	
	private int unitsPerEm;
	
	private float version;

	private static final String[] messages = getMessages();
	private static String[] getMessages() 		{
		return new String[] { 
		    decode(""),
			decode(""),
		    decode("")
		};
	}

	/** Reverses the XOR obfuscation of a string literal. */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	FontHeader(final TrueTypeParser stream) 
	throws IOException, FontFormatException
	{
		stream.getTableOffset(PathFlags.tagHash7);

		version = stream.readFixed();
		
		/* check table is correct format */
		if (version >= 2.0) {
			throw new FontFormatException(new StringBuffer (messages[0])
			.append(version).toString()); 
		}

		// Skips the 4-byte font revision and the 4-byte checksum adjustment that come before the
		// magic number.
		stream.skip(8);
		int magic = stream.readInt();
		if (magic != 0x5F0F3CF5) {
			throw new FontFormatException(messages[1]);
		}

		flags = stream.readUnsignedShort();
		unitsPerEm = stream.readUnsignedShort();
		// Skips the two 8-byte created and modified timestamps.
		stream.skip(16);
		final float xMin = stream.readShort();
		final float yMin = stream.readShort();
		final float xMax = stream.readShort();
		final float yMax = stream.readShort();
		// Width and height are the differences between the corners; for example, xMin -100 and
		// xMax 900 give a width of 1000 units.
		boundingBox = new Rectangle2D.Double(xMin, yMin, xMax - xMin, yMax - yMin);
		
		macStyle = stream.readUnsignedShort();
		
		/* two unused fields */
		stream.readShort();
		stream.readShort();
		indexToLocFormat = stream.readShort();
		if (indexToLocFormat != 0 && indexToLocFormat != 1) {
			throw new FontFormatException(messages[2]);
		}
	}

	public double unitScale() { 
		// The division is done in double, so a unitsPerEm of 2048 gives about 0.000488, and a zero
		// value gives Infinity instead of an exception.
		return 1.0/unitsPerEm;
	}
	public int flags() {
		return flags;
	}

	public Rectangle2D boundingBox() {
		return boundingBox;
	}

	public int indexToLocFormat() {
		return indexToLocFormat;
	}

	public int macStyle() {
		return macStyle;
	}

	public int unitsPerEm() {
		return unitsPerEm;
	}

	public float version() {
		return version;
	}
}

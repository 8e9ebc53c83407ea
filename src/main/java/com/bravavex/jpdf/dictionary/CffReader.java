/*
 * Decodes binary font data read through BinaryFileReader. parseDict turns a run of dictionary
 * bytes into a FontTableReader that maps operator names to operand values. readOffsets reads an
 * offset array and leaves the read position at the first item. Both methods work from the shared
 * file position, so callers must seek before calling them and expect the position to move.
 * Malformed data raises FontFormatException.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.BinaryFileReader;
import com.bravavex.dialog.FloatStack;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

public final class CffReader extends BinaryFileReader {
	public static boolean opaque = false;

	private static final int[] EMPTY_INTS;

	private static final String errorText;

	public CffReader(File file) throws IOException {
		super(file);
	}

	public FontTableReader parseDict(int position, int length) throws IOException, FontFormatException {
		setPosition(position);
		FontTableReader fontTable = new FontTableReader();
		FloatStack floatStack = new FloatStack(16);
		int count = 0;
		int current;

		// length counts bytes: each branch adds the bytes it reads after the lead byte, and the
		// step at the end of the loop adds the lead byte itself, so an item that runs past length
		// is still read in full.
		while (count < length) {
			current = read();

			if (current == 28) {
				// Casting to short keeps the sign, so the bytes 0xFF 0xFF read as 65535 and become
				// -1.
				floatStack.push((float) (short) readUnsigned(2)); // a signed 16-bit number
				count += 2;
			} else if (current == 29) {
				floatStack.push((float) readUnsigned(4));
				count += 4;
			} else if (current == 30) {
				// real number packed in nibbles, terminated by a 0xf nibble
				StringBuffer strValue = new StringBuffer(10);

				while (true) {
					int packed = read();
					count++;

					int nibble = packed >> 4;
					if (nibble == 15)
						break;

					if (nibble < 0 || nibble >= DictKeys.nibbleChars.length)
						throw new FontFormatException(errorText);

					strValue.append(DictKeys.nibbleChars[nibble]);
					if (nibble == 12)
						strValue.append('-');

					nibble = packed & 15;
					if (nibble == 15)
						break;

					if (nibble >= DictKeys.nibbleChars.length)
						throw new FontFormatException(errorText);

					strValue.append(DictKeys.nibbleChars[nibble]);
					if (nibble == 12)
						strValue.append('-');
				}

				// A real number with no digits before its terminating nibble yields 0.
				if (strValue.length() <= 0) {
					floatStack.push(0f);
				} else {
					floatStack.push(Float.parseFloat(strValue.toString()));
				}
			} else if (current == 31) {
				// ignored
			} else if (current <= 27) {
				String key;
				int operator;
				if (current != 12) {
					operator = current;
				} else {
					// Escaped operators take a second byte offset by 22, so 12 followed by 3 looks
					// up entry 25.
					operator = 22 + read();
					count++;
				}

				if (operator >= 0 && operator < DictKeys.operatorNames.length) {
					key = DictKeys.operatorNames[operator];
				} else {
					key = null;
				}

				// Zero or several operands are stored as the whole stack under the key, so a fresh
				// stack is needed to keep the stored one from being changed.
				if (floatStack.size() == 1) {
					float value = floatStack.pop();
					if (key != null)
						fontTable.put(key, new Float(value));
				} else {
					if (key != null)
						fontTable.put(key, floatStack);

					floatStack = new FloatStack(16);
				}
			} else if (current <= 246) {
				// Single-byte operands carry a bias of 139: the byte 139 gives 0, and 32 gives
				// -107.
				floatStack.push((float) (current - 139));
			} else if (current <= 250) {
				// Positive two-byte form: 247 followed by 0 gives 0 + 108 = 108, and 250 followed
				// by 255 gives 768 + 255 + 108 = 1131.
				current = ((current - 247 << 8) + (read() + 108));
				count++;
				floatStack.push((float) current);
			} else if (current <= 254) {
				// Negative mirror of the form above: 251 followed by 0 gives -108.
				current = -((current - 251 << 8)) - (read() + 108);
				count++;
				floatStack.push((float) current);
			}

			count++;
		}
		return fontTable;
	}

	/**
	 * Reads an offset array and moves to the position of the first offset.
	 */
	public int[] readOffsets() throws IOException, FontFormatException {
		// The stored count is one less than the number of offsets, and a count of zero returns at
		// once without reading the offset size.
		int length = readUnsigned(2) + 1;

		if (length == 1)
			return EMPTY_INTS;

		int[] offsets = new int[length];

		int offsetSize = read();
		if (offsetSize < 1 || offsetSize > 4)
			throw new FontFormatException(errorText);

		// The base is set so that a stored offset of 1 lands on the first byte after the array: at
		// position 100 with 3 one-byte offsets, the base is 102 and offset 1 becomes 103.
		int offset = (int) getPosition() + length * offsetSize - 1;

		for (int index = 0; index < length; index++) {
			offsets[index] = readUnsigned(offsetSize) + offset;

			// Each offset must be at least the base and no smaller than the one before it.
			if (offsets[index] < offset)
				throw new FontFormatException(errorText);

			if (index != 0 && offsets[index] < offsets[index - 1])
				throw new FontFormatException(errorText);
		}
		setPosition(offsets[0]);

		return offsets;
	}

	public int readUnsigned(int length) throws IOException {
		int value = 0;

		// Reads big-endian: bytes 0x01 0x02 give 258, and a length of 0 gives 0.
		while (--length >= 0)
			value = value << 8 | read();

		return value;
	}

	static {
		char[] chars = "".toCharArray();
		int chars_length = chars.length;

		for (int i = 0; i < chars_length; i++) {
			chars[i] ^= i % 5 == 0 ? 107 : i % 5 == 1 ? 102 : i % 5 == 2 ? 96 : i % 5 == 3 ? 105 : 24;
		}

		errorText = new String(chars).intern();

		EMPTY_INTS = new int[0];
	}

} // /CffReader.java

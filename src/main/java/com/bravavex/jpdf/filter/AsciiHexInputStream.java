/*
 * Decodes hexadecimal text into bytes, reading two hex digits per output byte from the inherited
 * input buffer. fill loops until the output buffer is full, end of data is reached or an error is
 * recorded, and each pass builds one byte from a high and a low digit. Whitespace between digits
 * is skipped, and decodeTable, built once statically, maps each 7-bit character to a digit value 0
 * to 15 or to one of the class codes.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

public final class AsciiHexInputStream extends FilterDecoder {

	private static final byte WHITESPACE = 85;// class of whitespace characters
	private static final byte EOD_CODE = 87;  // end of data ('>')
	private static final byte INVALID_CODE = 88;// class of invalid characters

	private static byte[] decodeTable;// maps ASCII characters to digit values or classes
	private static final String[] errorMessages;

	public AsciiHexInputStream(InputStream instream) {
		super(instream, 1);
	}

	public AsciiHexInputStream(InputStream instream, int bufSiz, int incr) {
		super(instream, bufSiz, incr, 1);
	}

	public void fill() {
		do {
			if (outPos > (outBuf.length - 1)) {
				break;
			}
			if (eof) {
				break;
			}
			if (error != null) {
				break;
			}
			int ch;
			// shift starts at 4 for the high digit and drops to 0 for the low one; the loop ends
			// once both are read, when shift becomes -4.
			byte value = (byte) (ch = 0), shift = (byte) 4;
			read: while (shift >= 0) {
				// Load a byte of data
				if (inPos >= inLen) {
					if (!ensureInput()) {
						error = new DecodeException(errorMessages[2]);
						return;
					}
					ch = ((inBuf[inPos++]) & (127));
				} else {
					ch = ((inBuf[inPos++]) & (127));
				}
				switch (ch = decodeTable[ch]) {
				// Before any digit of a pair this is an error; after one digit it just ends the
				// data, and that digit is still written.
				case INVALID_CODE :
					if (shift != 0) {
						error = new DecodeException(errorMessages[1]);
					}
					eof = true;
					break read;
				case EOD_CODE:
					eof = true;
					break read;
				case (WHITESPACE):
					break;
				default :
					if (ch < 16) {
						// The byte may overflow for high digits of 8 or more, but only the low 8
						// bits are kept: 'F','F' gives 0xF0 + 0x0F = (byte) 0xFF.
						value += ch << shift;
						shift -= (4);
						break;
					}
					error = new DecodeException((new StringBuffer(errorMessages[0])).append((char) ch).toString());
					break read;
				}
			}
			// Write the value to the output buffer, if a digit was read
			if (shift < 4)
				outBuf[outPos++] = ((byte) value);
		} while (true);
	}

	static {
		errorMessages = new java.lang.String[] { new String("".toCharArray()).intern(), new String("".toCharArray()).intern(),
				new String("".toCharArray()).intern() };

		decodeTable = new byte[128];
		for (int ch = (0); ch < 128; ch++) {
			switch ((char) ch) {
			case '\b' :
			case '\t' :
			case '\n' :
			case '\f' :
			case '\r':
			case  ' ' :
				decodeTable[ch] = WHITESPACE;
				break;
			case  'a' :
			case  'A' :
				decodeTable[ch] = (byte) 10;
				break;
			case  'b' :
			case  'B' :
				decodeTable[ch] = (byte) 11;
				break;
			case  'c' :
			case  'C' :
				decodeTable[ch] = (byte) 12;
				break;
			case  'd' :
			case  'D' :
				decodeTable[ch] = (byte) 13;
				break;
			case  'e' :
			case  'E' :
				decodeTable[ch] = (byte) 14;
				break;
			case  'f' :
			case  'F' :
				decodeTable[ch] = (byte) 15;
				break;

			case  '9' :
			case  '8' :
			case  '7' :
			case  '6' :
			case  '5' :
			case  '4' :
			case  '3' :
			case  '2' :
			case  '1' :
			case  '0' :
				decodeTable[ch] = (byte) (ch - 48);
				break;
			case '>':
				decodeTable[ch] = (byte) EOD_CODE;
				break;
			default :
				decodeTable[ch] = (byte) INVALID_CODE;
				break;
			}
		}
	}
}

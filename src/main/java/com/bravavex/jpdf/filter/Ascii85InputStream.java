/*
 * Decodes ASCII base-85 text into bytes, one group of up to five digits at a time, into the output
 * buffer inherited from FilterDecoder. fill reads raw characters from inBuf, classifies each
 * through decodeTable, and sums the digit values with the precomputed weight tables to get a
 * 32-bit value that becomes up to four bytes. Decoding stops on a full output buffer, end of data
 * or a recorded error, and later calls return at once once eof or error is set. Both tables are
 * built once in the static initializer before any instance is used.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class Ascii85InputStream extends FilterDecoder {

	private static final int WHITESPACE = 85;
	private static final int ZERO_CODE = 86;
	private static final int EOD_CODE = 87;
	private static final int INVALID_CODE = 88;
	private static byte[] decodeTable;                //the transfer table from ASCII85 character to the value
	/**
	 * Digit d contributes d*85^4, d*85^3, d*85^2 and d*85 through weightsLong, weightsA, weightsB
	 * and weightsC; the last digit is added as is.
	 */
	private static long[] weightsLong;
	private static int[] weightsA, weightsB;
	private static short[] weightsC;
	/**
	 * Digit values of the group being decoded, cleared to zeros before each group so that missing
	 * trailing digits count as 0.
	 */
	private int[] group = new int[5];
	private static final String[] errorMessages;

	public Ascii85InputStream(InputStream instream) {
		super(instream, 4);
	}

	public Ascii85InputStream(InputStream instream, int bufSiz, int incr) {
		super(instream, bufSiz, incr, 4);
	}

	public void fill() {
		do {
			// A full group writes up to four bytes, so the loop stops unless at least four slots
			// remain.
			if ((outPos) > ((outBuf.length) - (4))) {
				break;
			}
			if (eof) {
				break;
			}
			if (error != null) {
				break;
			}
			int temp = (group[0] = (group[1] = (group[2] = (group[3] = (group[4] = 0)))));
			collect: while (temp < 5) {
				// Read a character and determine its class
				int cls;
				// Characters are masked to 7 bits before lookup, so a byte of 128 or more is
				// classified like its low 7 bits; running out of input mid-group records an error
				// and drops the partial group.
				if (inPos >= inLen) {
					if (!ensureInput()) {
						error = new DecodeException(errorMessages[0]);
						return;
					}
					cls = ((inBuf[inPos++]) & ('\177'));
				} else {
					cls = ((inBuf[inPos++]) & ('\177'));
				}
				switch (cls = decodeTable[cls]) {
				default:
					group[temp++] = cls;
					break;
				case WHITESPACE:
					break;
				// Only valid at the start of a group, where it stands in for five zero digits and
				// yields four zero bytes.
				case ZERO_CODE:
					// 'z' stands for a whole group of zeros
					if (temp == 0) {
						temp = 5;
					} else {
						error = new DecodeException(errorMessages[2]);
					}
					break collect;
				case EOD_CODE:
					// '~' must be followed by '>'
					if (inLen <= inPos) {
						if (!ensureInput()) {
							error = new DecodeException(errorMessages[3]);
							break collect;
						}
						cls = ((inBuf[inPos++]) & (255));
					} else {
						cls = ((inBuf[inPos++]) & (255));
					}
					if (cls != '>') {
						error = new DecodeException(errorMessages[3]);
					}
					// End of data is set even when the '>' check failed, so no further groups are
					// read.
					eof = true;
					break collect;
				case INVALID_CODE:
					error = new DecodeException(errorMessages[1]);
					break collect;
				}
			}
			// Example: digits 0,0,0,1,2 give 1*85+2 = 87, written as bytes 00 00 00 57 (hex).
			long ascii85 = weightsLong[group[0]] + weightsA[group[1]] + weightsB[group[2]] + weightsC[group[3]] + (long) group[4];
			if (ascii85 > 0xffffffffL) {
				error = new DecodeException(errorMessages[5]);
				// Resetting the count makes the switch below write nothing for an overflowing
				// group.
				temp = (0);
			}
			// a group of n digits yields n - 1 bytes
			switch (temp) {
			case 5:
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 24)));
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 16)));
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 8)));
				outBuf[outPos++] = ((byte) ascii85);
				break;

			// For n digits below five, the value is raised by 256^(5-n)-1 before its top n-1 bytes
			// are kept; a count of 0 writes nothing.
			case 4:
				ascii85 += 255L;
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 24)));
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 16)));
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 8)));
				break;
			case 3:
				ascii85 += 65535L;
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 24)));
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 16)));
				break;
			case 1:
				error = new DecodeException(errorMessages[4]);
				// fall through
			case 2:
				ascii85 += 16777215L;
				outBuf[outPos++] = ((byte) ((long) (ascii85 >>> 24)));
				break;
			}
		} while (true);
	}

	static {
		errorMessages = new java.lang.String[] { new String("".toCharArray()).intern(), new String("".toCharArray()).intern(), new String("".toCharArray()).intern(), new String("".toCharArray()).intern(), new String("".toCharArray()).intern(), new String("".toCharArray()).intern() };

		decodeTable = new byte[128];
		for (int temp = (0); temp < 128; temp++) {
			switch ((char) temp) {
			case '\b' :
			case '\t' :
			case '\n' :
			case '\f' :
			case '\r' :
			case  ' ' :
				decodeTable[temp] = (byte) WHITESPACE;
				break;
			case 'z':
				decodeTable[temp] = (byte) ZERO_CODE;
				break;
			case '~':
				decodeTable[temp] = (byte) EOD_CODE;
				break;
			default :
				decodeTable[temp] = (temp < '!' || temp > 'u') ? ((byte) INVALID_CODE) : ((byte) (temp - '!'));
				break;
			}
		}

		weightsLong = new long[85];
		weightsA = new int[85];
		weightsB = new int[85];
		weightsC = new short[85];
		long accuLong = 0L;
		long dLong = 85L * (85L * (85L * 85L));
		int accuIntA = 0;
		int dA = 85 * (85 * (85 * 1));
		int accuIntB = 0;
		int dB = 85 * (85 * 1);
		int accuIntC = 0;
		int dC = 85;
		for (int temp = (0); temp < 85; temp++) {
			weightsLong[temp] = accuLong;
			accuLong += dLong;
			weightsA[temp] = accuIntA;
			accuIntA += dA;
			weightsB[temp] = accuIntB;
			accuIntB += dB;
			weightsC[temp] = ((short) accuIntC);
			accuIntC += dC;
		}
	}
}

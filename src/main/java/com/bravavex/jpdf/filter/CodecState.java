/*
 * Holds working state: input and output byte arrays, a position, sixteen-entry keys and values
 * tables with a count, and factories passing LARGE_SIZE or SMALL_SIZE to the constructor.
 */
package com.bravavex.jpdf.filter;

final class CodecState {

	final static int LARGE_SIZE = 176;
	final static int MID_SIZE = 162;
	final static int SMALL_SIZE = 12;
	final static int WORDS = 16;
	final static int SHIFT = 7;
	final static int LIMIT = 128;

	static final int BIG_SIZE = 176;

	byte[] input;
	byte[] output;
	int position;
	int[] keys = new int[WORDS];
	int[] values = new int[WORDS];
	int count;

	static CodecState createLarge() {

		return new CodecState(LARGE_SIZE);

	}

	static CodecState createSmall() {

		return new CodecState(SMALL_SIZE);

	}

	CodecState(int size) {}

}

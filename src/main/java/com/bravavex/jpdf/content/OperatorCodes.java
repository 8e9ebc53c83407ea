/*
 * Declares the integer codes 0 through 23 and -1 as constants, so any implementing class can use
 * them unqualified.
 */
package com.bravavex.jpdf.content;

public abstract interface OperatorCodes {
	
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	
	/**
	 * The second group continues the numbering from 16 to 23 without a gap.
	 */
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;
	public static final int CODE_21 = 21;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	
	/**
	 * The only negative code, outside the 0 to 23 run.
	 */
	public static final int CODE_MINUS_1 = -1;

}

/*
 * Holds the operand-free "EMC" operator; getOperatorName returns the interned constant and there
 * is no drawing code here.
 */
package com.bravavex.jpdf.content;

public final class NamedOperator extends PdfObject {

	public String getOperatorName() {
		return operator;
	}
		
	private static final String operator = "EMC".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// Applying this twice with the same keys returns the input, since XOR undoes itself.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 42; break;
				case 1: key = 93; break;
				case 2: key = 112; break;
				case 3: key = 9; break;
				default: key = 56; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}

/*
 * Wraps a page-node dictionary holding a kids array, stored under the STATE key, and a VISIBLE
 * boolean. Both setters write directly with put and check nothing. Outside strict mode getKids
 * throws when STATE is absent, and isVisible defaults to true.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

public final class FormKidsNode extends PageNode {
	private static final String errorMessage = decode("");

	/**
	 * Messages are stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int x = 0; x < chars.length; x++) {
			int key;
			switch (x % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 93;
					break;
			}
			chars[x] = (char) (chars[x] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Outside strict mode this matches only 2318, the code getTypeCode returns here; strict mode
	 * tests only the lowest bit.
	 */
	public static boolean isTypeMatch(PdfValue value) {
		int type = value.getTypeCode();
		if (!strictMode) {
			return type == 2318;
		}
		return (type & 1) != 0;
	}

	public FormKidsNode() {
		super();
	}

	FormKidsNode(PdfDictionary4 dictionary) {
		super(dictionary);
	}

	public PdfValue copy() {
		return new FormKidsNode(this);
	}

	public PdfArray getKids() throws java.io.IOException, com.bravavex.jpdf.PdfException {
		if (strictMode || this.hasKey(PdfNames.STATE)) {
			// The resolved value is cast to PdfArray, so any other stored type fails with
			// ClassCastException.
			return (PdfArray) this.resolveValue(PdfNames.STATE);
		}
		throw new com.bravavex.jpdf.PdfException(errorMessage);
	}

	public int getTypeCode() {
		return 2318;
	}

	public void init() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		super.init();
		// Superclass setup runs before the kids-node resources are set.
		setResources(PdfNames.KIDS_NODE_RESOURCES);
	}

	public boolean isVisible() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		boolean result = this.hasKey(PdfNames.VISIBLE);
		if (!strictMode) {
			// Outside strict mode an absent VISIBLE entry reads as true and a present one as its
			// stored value; strict mode returns only whether the key exists.
			result = result ? ((PdfBoolean) resolveValue(PdfNames.VISIBLE)).getValue() : true;
		}
		return result;
	}

	public void setVisible(boolean value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		this.put(PdfNames.VISIBLE, new PdfBoolean(value));
	}

	public void setKids(PdfArray kidsArray) throws java.io.IOException, com.bravavex.jpdf.PdfException {
		this.put(PdfNames.STATE, kidsArray);
	}

}

/*
 * Wraps a page-node dictionary holding form display settings: three boolean entries (required,
 * editable, exported) and a numeric scale, read through resolveValue and written with put. The
 * inherited strictMode flag changes how the readers treat missing keys. Outside strict mode an
 * absent boolean reads as false and an absent scale as 1.0. setScale checks the value before
 * writing, so a rejected value leaves the stored entry unchanged.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

public final class FormDisplayNode extends PageNode {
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
					key = 51;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 4;
					break;
			}
			chars[x] = (char) (chars[x] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Outside strict mode this matches only the type code 2310, which getTypeCode returns here; in
	 * strict mode only the lowest bit of the type code is tested.
	 */
	public static boolean isNumberType(PdfValue value) {
		int type = value.getTypeCode();
		if (!strictMode) {
			return type == 2310;
		}
		return (type & 1) != 0;
	}

	public FormDisplayNode() {
		super();
	}

	FormDisplayNode(PdfDictionary4 dictionary) {
		super(dictionary);
	}

	public PdfValue copy() {
		return new FormDisplayNode(this);
	}

	public int getTypeCode() {
		return 2310;
	}

	public PdfNumber getScale() throws java.io.IOException, com.bravavex.jpdf.PdfException {
		// Outside strict mode a missing SCALE entry yields a new PdfNumber of 1.0 instead of a
		// lookup; the cast means a non-numeric stored value fails with ClassCastException.
		return (PdfNumber) (strictMode? resolveValue(PdfNames.SCALE) : this.hasKey(PdfNames.SCALE) ? resolveValue(PdfNames.SCALE) : new PdfNumber(1.0));
	}

	public void init() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		// Superclass setup runs first, then the display-node resources are applied.
		super.init();
		setResources(PdfNames.DISPLAY_NODE_RESOURCES);
	}

	public boolean isRequired() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		boolean result = this.hasKey(PdfNames.REQUIRED);
		if (!strictMode) {
			// Outside strict mode a present key is resolved to its boolean value and an absent key
			// gives false; in strict mode the result only tells whether the key exists.
			result = result ? ((PdfBoolean) resolveValue(PdfNames.REQUIRED)).getValue() : false;
		}
		return result;
	}

	public boolean isEditable() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		boolean result = this.hasKey(PdfNames.EDITABLE);
		if (!strictMode) {
			result = result ? ((PdfBoolean) resolveValue(PdfNames.EDITABLE)).getValue() : false;
		}
		return result;
	}

	public boolean isExported() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		boolean result = this.hasKey(PdfNames.EXPORTED);
		if (!strictMode) {
			result = result ? ((PdfBoolean) resolveValue(PdfNames.EXPORTED)).getValue() : false;
		}
		return result;
	}

	public void setRequired(boolean value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		this.put(PdfNames.REQUIRED, new PdfBoolean(value));
	}

	public void setEditable(boolean value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		this.put(PdfNames.EDITABLE, new PdfBoolean(value));
	}

	public void setExported(boolean value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		this.put(PdfNames.EXPORTED, new PdfBoolean(value));
	}

	public void setScale(PdfNumber scale) throws java.io.IOException, com.bravavex.jpdf.PdfException {
		// Outside strict mode the value must lie in the closed range -1 to 1: 0.5 is stored, while
		// 1.5 fails the second test and throws.
		if (strictMode ? scale.floatValue() <= -1.0f : !(scale.floatValue() < -1.0f) && !(scale.floatValue() > 1.0f)) {
			this.put(PdfNames.SCALE, scale);
		}else {
			throw new com.bravavex.jpdf.PdfException(errorMessage);
		}
	}

}

/*
 * Maintains a dictionary whose FIELDS array lists form fields, plus a FLAGS number whose lowest
 * bit is exposed as a boolean. Each FIELDS entry is either an indirect reference or a string
 * naming a field that the document's FieldList can find. getFields turns each entry back into a
 * field object, and getFieldNames maps those objects to full names. The setFields overloads build
 * an array and pass it through one validating setter. Outside strict mode, a missing or empty
 * FIELDS array reads as null, not as an error.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.RuntimeFlags;

public final class FormFieldNode extends PageNode {
	private static final String[] messages = new String[] {decode(""), decode(""), decode("")};

	/**
	 * Messages are stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int x = 0; x < chars.length; x++) {
			int key;
			switch (x % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 67;
					break;
			}
			chars[x] = (char) (chars[x] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Outside strict mode this matches only 2315, the code getTypeCode returns here; strict mode
	 * tests only the lowest bit.
	 */
	public static boolean hasBooleanFlag(PdfValue value) {
		int type = value.getTypeCode();
		if (!strictMode) {
			return type == 2315;
		}
		return (type & 1) != 0;
	}

	public FormFieldNode() {
		super();
	}

	FormFieldNode(PdfDictionary4 dictionary) {
		super(dictionary);
	}

	public PdfValue copy() {
		return new FormFieldNode(this);
	}

	public String[] getFieldNames() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		String[] result = null;
		com.bravavex.jpdf.annotation.PageNode[] annots = getFields();
		// Outside strict mode a null or empty field list leaves result null, so callers get null
		// rather than an empty array; otherwise the names come back in array order.
		if (strictMode || annots != null) {
			if (strictMode || annots.length > 0) {
				result = new String[annots.length];
				for (int x = 0; x < annots.length; x++) {
					result[x] = annots[x].getFullName();
				}
			}
		}
		return result;
	}

	public com.bravavex.jpdf.annotation.PageNode[] getFields() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		if (!strictMode && !this.hasKey(PdfNames.FIELDS)) {
			return null;
		}
		PdfArray array = (PdfArray) this.getObject(PdfNames.FIELDS);
		if (!strictMode && array.size() == 0) {
			return null;
		}
		com.bravavex.jpdf.annotation.PageNode[] result = new com.bravavex.jpdf.annotation.PageNode[array.size()];
		// Entries are resolved from last to first, each stored at its own index, so the order is
		// kept but the first failure reported is the last bad entry.
		for (int x = array.size() - 1; x > -1; x--) {
			if (PdfIndirectReference.isReference(array.getItems().get(x))) {
				// An indirect reference is resolved through the array using the default field
				// type.
				result[x] = (com.bravavex.jpdf.annotation.PageNode) array.get(x, com.bravavex.jpdf.cache.Defaults.FIELD_TYPE);
			} else {
				if (PdfString.isFlagged(array.getItems().get(x))) {
					// A string entry is looked up by name in a new FieldList over this document;
					// an unknown name throws with the name appended to the message.
					result[x] = new com.bravavex.jpdf.handler.FieldList(getDocument()).getField(((PdfString) array.get(x)).toString());
					if (result[x] == null) {
						throw new com.bravavex.jpdf.PdfException(messages[0b000] + ((PdfString) array.get(x)).toString());
					}
				} else {
					// Any entry that is neither a reference nor a flagged string is rejected.
					throw new com.bravavex.jpdf.PdfException(messages[1]);
				}
			}
		}
		return result;
	}

	public int getTypeCode() {
		return 2315;
	}

	public void init() throws com.bravavex.jpdf.PdfException, java.io.IOException {
		super.init();
		setResources(PdfNames.FIELD_NODE_RESOURCES);
	}

	public boolean isFlagSet() throws java.io.IOException, com.bravavex.jpdf.PdfException {
		boolean result = this.hasKey(PdfNames.FLAGS);
		if (!strictMode) {
			// Only bit 0 of FLAGS counts: a value of 5 gives 5 & 1 = 1, so true; a value of 4
			// gives false.
			result = result && ((((PdfNumber) resolveValue(PdfNames.FLAGS)).longValue()) & 0x00000001) == 1;
		}
		return result;
	}

	public void setFlag(boolean set) throws java.io.IOException, com.bravavex.jpdf.PdfException {
		// Outside strict mode a missing FLAGS entry starts from 0. Only bit 0 changes and the
		// other bits are kept: 6 with set true becomes 7, and 7 with set false becomes 6.
		long bits = strictMode? ((PdfNumber) this.resolveValue(PdfNames.FLAGS)).longValue() : this.hasKey(PdfNames.FLAGS) ? ((PdfNumber) this.resolveValue(PdfNames.FLAGS)).longValue() : 0x00000000;
		if (set) {
			bits |= 0x00000001;
		}else {
			bits &= ~0x00000001;
		}
		this.put(PdfNames.FLAGS, new com.bravavex.jpdf.core.PdfNumber(bits));
		if (RuntimeFlags.verbose) {
			strictMode = !strictMode;
		}
	}

	/**
	 * Sets the fields array. String entries must name a field known to the document,
	 * and every other entry must be an indirect reference.
	 */
	public void setFields(PdfArray fields) throws com.bravavex.jpdf.PdfFormatException, com.bravavex.jpdf.PdfException, java.io.IOException {
		// Every entry is checked before the put below, so a bad entry throws and leaves the stored
		// FIELDS as it was; a null array skips the loop.
		for (int x = 0; fields != null && x < fields.size(); x++) {
			PdfValue field = fields.getItems().get(x);
			if (PdfString.isFlagged(field)) {
				PdfValue found = new com.bravavex.jpdf.handler.FieldList(getDocument()).getField(field.toString());
				if (found == null) {
					throw new com.bravavex.jpdf.PdfException(messages[0b000] + field.toString());
				}
			}
			if (!PdfString.isFlagged(field) && !PdfIndirectReference.isReference(field)) {
				throw new com.bravavex.jpdf.PdfException(messages[2]);
			}
		}
		put(PdfNames.FIELDS, fields);
	}

	public void setFields(PdfIndirectReference[] fields) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		PdfArray array = null;
		// A null input is passed on as a null array.
		if (fields != null) {
			array = new PdfArray(fields.length);
			for (int x = 0; x < fields.length; x++) {
				array.add(fields[x]);
			}
		}
		setFields(array);
	}

	public void setFields(String[] names) throws com.bravavex.jpdf.PdfException, java.io.IOException {
		PdfArray array = null;
		if (names != null) {
			array = new PdfArray(names.length);
			for (int x = 0; x < names.length; x++) {
				// Each name becomes a PdfString entry, which the shared setter then validates.
				array.add(new PdfString(names[x]));
			}
		}
		setFields(array);
	}

}

/*
 * A Swing PlainDocument tied to a FormField that filters inserted text down to digits and '-'
 * signs. With DefaultEditor.enabled false, the field's bypass flag lets inserts and removals
 * through unchecked; otherwise the text changes only while the field's isValid() returns true.
 */
package com.bravavex.jpdf.spinner;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
	final FormField formField;

	protected IntegerDocument(FormField formField) {
		this.formField = formField;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		char[] val = str.toCharArray();
		// out is as long as the input and o counts the characters kept; for "-12a3" the loop keeps
		// "-123", so o ends at 4.
		char[] out = new char[val.length];
		int i = 0;
		int o = 0;
		// Keep only digits and minus signs
		while (true) {
			if (i < out.length) {
				if (DefaultEditor.enabled) {
					val[i] = val[i];
				} else if (Character.isDigit(val[i])) {
					out[o++] = val[i];
				} else if (val[i] == '-') {
					out[o++] = val[i];
				}
				i++;
			} else {
				if (!DefaultEditor.enabled) {
					if (formField.bypass) {
						super.insertString(offset, new String(out, 0, o), attr);
						return;
					}
					if (!DefaultEditor.enabled) {
						// Validation happens before the change, so a false result discards the
						// whole filtered insertion.
						if (!formField.isValid()) {
							return;
						}
					}
				}
				super.insertString(offset, new String(out, 0, o), attr);
				return;
			}
		}
	}

	public void remove(int offset, int length) throws BadLocationException {
		if (!DefaultEditor.enabled) {
			if (!formField.bypass) {
				if (!DefaultEditor.enabled) {
					// Deletions need the same isValid() approval as insertions unless bypass is
					// set.
					if (!formField.isValid()) {
						return;
					}
				}
			}
		}
		super.remove(offset, length);
	}
}

package com.bravavex.jpdf.spinner;

/**
* An Editor for whole numbers: the text field takes digits and '-' only
* (IntegerDocument), and its value is an Integer.
*/

public class FormField extends NumericEditor {
	public FormField() {
		textField.setDocument(new IntegerDocument(this));
	}

	protected Object parse(String text) {
		return Integer.valueOf(text);
	}
}

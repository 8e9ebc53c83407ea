package com.bravavex.jpdf.spinner;

/**
* An Editor for decimal numbers: the text field takes digits, '-' and '.' only
* (DecimalDocument), and its value is a Double.
*/

public class NumericEditor extends DefaultEditor {
	/** Set while the editor itself writes the text, which the document then lets through */
	boolean bypass;

	public NumericEditor() {
		textField.setDocument(new DecimalDocument(this));
	}

	/** Whether the user may change the text now */
	public boolean isValid() {
		return textField.isEditable();
	}

	public void setValue(Object value) {
		bypass = true;
		try {
			super.setValue(value);
		} finally {
			bypass = false;
		}
	}

	/**
	* Returns the typed number once the model has taken it; a number the model
	* refuses (out of its range) or text that is no number gives the model's value.
	*/
	public Object getValue() {
		try {
			model.setValue(parse(textField.getText().trim()));
		} catch (NumberFormatException e) {
			model.setValue(getCurrentValue());
		}
		return model.getValue();
	}

	protected Object parse(String text) {
		return Double.valueOf(text);
	}
}

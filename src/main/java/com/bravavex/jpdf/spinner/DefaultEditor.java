package com.bravavex.jpdf.spinner;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* An Editor that shows its model's value as plain text and follows the model's changes.
*/

public class DefaultEditor implements Editor, ChangeListener {
	/** Control flag of this package; always false */
	public static boolean enabled;

	protected JTextField textField = new JTextField();
	protected ValueModel model;
	protected Object value;

	public JTextField getTextField() {
		return textField;
	}

	public void setModel(ValueModel model) {
		if (this.model != null)
			this.model.removeChangeListener(this);
		this.model = model;
		model.addChangeListener(this);
		setValue(model.getValue());
	}

	public Object getValue() {
		return textField.getText();
	}

	public void setValue(Object value) {
		this.value = value;
		textField.setText(value == null ? "" : value.toString());
	}

	public Object getCurrentValue() {
		return value;
	}

	public void setEdited(boolean edited) {
		textField.setEditable(edited);
	}

	/** The model changed: show its value */
	public void stateChanged(ChangeEvent e) {
		setValue(model.getValue());
	}
}

package com.bravavex.jpdf.spinner;

import javax.swing.JTextField;

/**
* The text part of a SpinnerField: shows the value of its ValueModel in a text field
* and reads back what the user typed.
*/

public interface Editor {
	public JTextField getTextField();

	public void setModel(ValueModel model);

	/** Returns the value the text field holds now */
	public Object getValue();

	public void setValue(Object value);

	/** Returns the value last shown, without reading the text */
	public Object getCurrentValue();

	/** Sets whether the user may type into the text field */
	public void setEdited(boolean edited);
}

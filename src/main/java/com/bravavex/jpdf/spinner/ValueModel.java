package com.bravavex.jpdf.spinner;

import javax.swing.event.ChangeListener;

/**
* The value behind a SpinnerField: its current value, the step the arrows move it by,
* and the listeners told when it changes.
*/

public interface ValueModel {
	public Object getValue();

	public void setValue(Object value);

	public void setStep(int step);

	/** Moves the model one step up and returns its new value */
	public Object getNextValue();

	/** Moves the model one step down and returns its new value */
	public Object getPreviousValue();

	public void addChangeListener(ChangeListener listener);

	public void removeChangeListener(ChangeListener listener);
}

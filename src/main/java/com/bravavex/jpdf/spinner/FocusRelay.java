/*
 * Passes focus gained and lost events from a text field to a SpinnerField's fireFocusStateChanged,
 * so that spinner's FocusStateListeners hear about them.
 */
package com.bravavex.jpdf.spinner;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRelay implements FocusListener {
	SpinnerField owner;
	final SpinnerField spinnerField;

	public FocusRelay(SpinnerField spinnerField, SpinnerField owner) {
		this.spinnerField = spinnerField;
		this.owner = owner;
	}

	public void focusLost(FocusEvent evt) {
		owner.fireFocusStateChanged(evt);
	}

	public void focusGained(FocusEvent evt) {
		owner.fireFocusStateChanged(evt);
	}
}

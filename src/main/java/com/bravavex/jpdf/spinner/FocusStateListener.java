package com.bravavex.jpdf.spinner;

import java.awt.event.FocusEvent;
import java.util.EventListener;

/** FocusStateListener is used for notification of focus state changes on a SpinnerField */
public interface FocusStateListener extends EventListener {

	/** Fired when the underlying text field has gained focus */
	public void focusGained(FocusEvent e);

	/** Fired when the underlying text field has lost focus */
	public void focusLost(FocusEvent e);
}

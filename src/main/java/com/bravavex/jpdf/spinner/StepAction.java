/*
 * A named Swing action that steps a SpinnerUI's spinner: step 1 calls increment, any other step
 * calls decrement, and then focus goes back to the text field.
 */
package com.bravavex.jpdf.spinner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StepAction extends AbstractAction {
	int step;
	final SpinnerUI ui;

	public StepAction(SpinnerUI ui, int step, String name) {
		super(name);
		this.ui = ui;
		this.step = step;
	}

	public void actionPerformed(ActionEvent event) {
		if (!DefaultEditor.enabled) {
			if (step == 1) {	// Increase
				ui.spinner.increment();
				if (DefaultEditor.enabled) {
					ui.spinner.decrement();
				}
			} else { // Decrease
				ui.spinner.decrement();
			}
		}
		// This runs whether or not a step happened, so clicking an arrow button leaves keyboard
		// focus in the text field.
		ui.textField.requestFocus();
	}
}

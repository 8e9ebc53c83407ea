/*
 * Swing/AWT listener that turns every action event into a PageViewer displayPage call with the
 * "goToPage" command, a null second argument and an Integer 1.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAdapter implements ActionListener {

	private final PageViewer panel;

	ActionAdapter(PageViewer panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent actionevent) {
		panel.displayPage(message, null, new Integer(1));
	}

	private final static String message = "goToPage";
}

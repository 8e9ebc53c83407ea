/*
 * Forwards a button's action event to the error dialog's showSummary method, which collapses it to
 * the summary view.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSummaryListener implements ActionListener {

	final ErrorDialog dialog;

	ShowSummaryListener(ErrorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.showSummary(e);
	}
}

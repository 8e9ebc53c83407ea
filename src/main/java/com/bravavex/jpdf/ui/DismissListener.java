/*
 * Forwards a button's action event to the error dialog's dismiss method, which also disposes the
 * dialog.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener {

	final ErrorDialog dialog;

	DismissListener(ErrorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dismiss(e);
	}
}

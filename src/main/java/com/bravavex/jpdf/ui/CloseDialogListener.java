/*
 * Forwards a button's action event to the error dialog's closeDialog method, which disposes the
 * dialog.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

	final ErrorDialog dialog;

	CloseDialogListener(ErrorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog(e);
	}
}

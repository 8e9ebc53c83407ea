package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of a DialogLauncherPanel: shows the panel's dialog.
 */
final class DialogButtonListener implements ActionListener {

	private final DialogLauncherPanel panel;

	DialogButtonListener(DialogLauncherPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showDialog();
	}
}

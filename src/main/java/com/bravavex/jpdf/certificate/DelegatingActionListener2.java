/*
 * Forwards every action event it receives to the given KeyEntryDialog's saveKey method, ignoring
 * the event's own contents.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener2 implements ActionListener {
	final KeyEntryDialog dialog;

	DelegatingActionListener2(KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.saveKey();
	}
}

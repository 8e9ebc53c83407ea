package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAdapter implements ActionListener {

	private final ActionPanel panel;

	ActionAdapter(ActionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent actionevent) {
		panel.getOptionPane(message, null, new Integer(1));
	}

	private final static String message = "";
}

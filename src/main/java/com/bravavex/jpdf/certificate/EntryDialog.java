/*
 * Shows a caller-supplied EntryTableModel in a modal dialog whose Refresh button, through
 * EntryDialogRefreshListener, calls refresh and so the model's own refresh.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Lists name and value entries in a table; its refresh button shows the entries' current state.
 */
final class EntryDialog extends JDialog {

	private final EntryTableModel model;

	EntryDialog(Frame owner, String title, EntryTableModel model) {
		super(owner, title, true);
		this.model = model;
		JTable table = new JTable(model);
		// Registered for Object.class, the text area renderer serves every column whose reported
		// class resolves to Object.
		table.setDefaultRenderer(Object.class, new TextAreaCellRenderer());
		JButton refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(new EntryDialogRefreshListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(refreshButton);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		WindowUtils.centerOnParent(this);
	}

	/**
	 * Delegates to the model passed to the constructor, the same one the table shows.
	 */
	void refresh() {
		model.refresh();
	}
}

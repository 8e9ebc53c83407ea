/*
 * Swing panel that holds a single icon button sized into a 50 by 32 area. The button is created
 * once, lazily, and wired to a DialogButtonListener built with this panel. showDialog opens a
 * modal dialog parented to the panel's frame and disposes it after the user closes it.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.ui.dialog.ModalDialog;
import com.bravavex.common.swing.components.BasePanel;

import java.awt.Dimension;

public final class DialogLauncherPanel extends BasePanel {
	
	
	private javax.swing.JButton button = null;
	
	public DialogLauncherPanel() {
		super();
		initialize();
	}
	
	/**
	 * Builds the button on the first call only; later calls return the same instance, so
	 * initialize adds exactly one button.
	 */
	private javax.swing.JButton createButton() {
		if (button == null) {
			button = new javax.swing.JButton();
			button.setIcon(IconRegistry.getInstance().getIcon(strings[0]));
			button.setToolTipText(strings[1]);
			button.addActionListener(new DialogButtonListener(this));
		}
		return button;
	}
	
	/**
	 * Shows the modal dialog and disposes it once closed.
	 */
	final void showDialog() {		
		// The second argument true makes the dialog modal, so setVisible below blocks until the
		// dialog is closed.
		ModalDialog dlg = new ModalDialog(WindowUtils.getParentFrame(this),true);
		
		dlg.setVisible(true);
		
		// Runs only after the modal dialog has closed, releasing its window resources.
		dlg.dispose();
		
		
	}
	
	private void initialize() {
		// Set overall size
		Dimension d = new Dimension(50, 32);
		// Sets the panel size once, before the button is added.
		setSize(d);
		
		add(createButton());
	}
	
	protected void onLoad() {
		
	}
	private static final String[] strings = new String[2];
	// decode the XOR-masked strings
	static {
		char[] ac = null;
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 87);
				break;
			case 1:
				ac[i] = (char)(j ^ 72);
				break;
			case 2:
				ac[i] = (char)(j ^ 1);
				break;
			case 3:
				ac[i] = (char)(j ^ 49);
				break;
			case 4:
				ac[i] = (char)(j ^ 120);
				break;
			default: break;
			}
		}
		strings[0] = new String(ac).intern();
		ac = "".toCharArray();
		for (int i = ac.length; i>0;) {
			int j = ac[--i];
			switch (i%5) {
			case 0:
				ac[i] = (char)(j ^ 87);
				break;
			case 1:
				ac[i] = (char)(j ^ 72);
				break;
			case 2:
				ac[i] = (char)(j ^ 1);
				break;
			case 3:
				ac[i] = (char)(j ^ 49);
				break;
			case 4:
				ac[i] = (char)(j ^ 120);
				break;
			default: break;
			}
		}
		strings[1] = new String(ac).intern();
	}
}

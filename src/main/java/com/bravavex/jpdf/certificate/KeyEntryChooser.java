package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Lets the user choose an entry of a key store and give the password of its key.
 */
final class KeyEntryChooser extends JDialog {

	private final JComboBox aliasBox = new JComboBox();
	private final JPasswordField passwordField = new JPasswordField(20);
	private KeyStore keyStore;
	int result = JOptionPane.CANCEL_OPTION;

	KeyEntryChooser(Frame owner) {
		super(owner, "Choose an entry", true);
		aliasBox.addActionListener(new KeyEntryChooserRefreshListener(this));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ButtonActionListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ConfirmCloseListener(this));

		JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
		form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		form.add(new JLabel("Entry:"));
		form.add(aliasBox);
		form.add(new JLabel("Key password:"));
		form.add(passwordField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		getRootPane().getActionMap().put("cancel", new CancelAction(this));
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Offers the entries of this key store.
	 */
	void setKeyStore(KeyStore keyStore) throws KeyStoreException {
		this.keyStore = keyStore;
		aliasBox.removeAllItems();
		for (Enumeration e = keyStore.aliases(); e.hasMoreElements();)
			aliasBox.addItem(e.nextElement());
		refresh();
	}

	/**
	 * Shows the chooser and waits for the user.
	 *
	 * @return 0 when the user chose an entry, 2 when he cancelled
	 */
	int getResult() {
		pack();
		WindowUtils.centerOnParent(this);
		setVisible(true);
		return result;
	}

	String getAlias() {
		return (String) aliasBox.getSelectedItem();
	}

	char[] getPassword() {
		return passwordField.getPassword();
	}

	/** Asks for a password only when the chosen entry holds a key. */
	void refresh() {
		String alias = getAlias();
		boolean key = false;
		try {
			key = alias != null && keyStore.isKeyEntry(alias);
		} catch (KeyStoreException e) {
			// the entry is treated as a certificate
		}
		passwordField.setEnabled(key);
	}

	/** Accepts the chosen entry when its key opens with the password given. */
	void confirm() {
		String alias = getAlias();
		if (alias == null)
			return;
		try {
			if (keyStore.isKeyEntry(alias))
				keyStore.getKey(alias, getPassword());
		} catch (UnrecoverableKeyException e) {
			WindowUtils.showError(this, "Wrong password");
			return;
		} catch (Exception e) {
			WindowUtils.reportError(e);
			return;
		}
		result = JOptionPane.OK_OPTION;
		setVisible(false);
	}
}

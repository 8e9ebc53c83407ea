package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Changes the password that protects the key entries of a key store: every key entry that
 * opens with the old password is stored again under the new one.
 */
final class ChangePasswordDialog extends JDialog {

	private final JPasswordField oldField = new JPasswordField(20);
	private final JPasswordField newField = new JPasswordField(20);
	private final JPasswordField confirmField = new JPasswordField(20);
	private KeyStore keyStore;

	/** The new password once it is set; null while it is not. */
	char[] newPassword;

	ChangePasswordDialog(Frame owner) {
		super(owner, "Change password", true);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ChangePasswordSubmitListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ResetAndCloseListener(this));

		JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
		form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		form.add(new JLabel("Old password:"));
		form.add(oldField);
		form.add(new JLabel("New password:"));
		form.add(newField);
		form.add(new JLabel("Confirm new password:"));
		form.add(confirmField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		getRootPane().getActionMap().put("hide", new ChangePasswordHideAction(this));
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hide");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		WindowUtils.centerOnParent(this);
	}

	/**
	 * Shows the dialog for this key store and waits for the user.
	 *
	 * @return 0 when the password was changed, 2 when it was not
	 */
	int showDialog(KeyStore keyStore) {
		this.keyStore = keyStore;
		newPassword = null;
		setVisible(true);
		return newPassword != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
	}

	/** Checks the passwords given and stores the key entries under the new one. */
	void submit() {
		char[] password = newField.getPassword();
		if (!Arrays.equals(password, confirmField.getPassword())) {
			WindowUtils.showInfo(this, "The new password and its confirmation differ.");
			return;
		}
		try {
			char[] oldPassword = oldField.getPassword();
			List aliases = new ArrayList();
			List keys = new ArrayList();
			for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
				String alias = (String) e.nextElement();
				if (keyStore.isKeyEntry(alias)) {
					aliases.add(alias);
					keys.add(keyStore.getKey(alias, oldPassword));
				}
			}
			for (int i = 0; i < aliases.size(); i++) {
				String alias = (String) aliases.get(i);
				Certificate[] chain = keyStore.getCertificateChain(alias);
				keyStore.setKeyEntry(alias, (Key) keys.get(i), password, chain);
			}
		} catch (UnrecoverableKeyException e) {
			WindowUtils.showError(this, "Wrong password");
			return;
		} catch (Exception e) {
			WindowUtils.reportError(e);
			return;
		}
		newPassword = password;
		dispose();
	}
}

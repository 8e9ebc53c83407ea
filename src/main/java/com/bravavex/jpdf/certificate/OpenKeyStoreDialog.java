package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Asks for a key store file and its password and opens it.
 */
final class OpenKeyStoreDialog extends JDialog {

	private final JTextField fileField = new JTextField(30);
	private final JPasswordField passwordField = new JPasswordField(30);
	private KeyStore keyStore;
	int result = JOptionPane.CANCEL_OPTION;

	OpenKeyStoreDialog(Frame owner) {
		super(owner, "Open key store", true);
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new KeyStoreBrowseListener(this));
		passwordField.addActionListener(new DefaultActionListener(this));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new OpenKeyStoreSubmitListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new OpenKeyStoreCancelListener(this));

		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(browseButton, BorderLayout.EAST);
		JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
		form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		form.add(new JLabel("Key store file:"));
		form.add(filePanel);
		form.add(new JLabel("Password:"));
		form.add(passwordField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		getRootPane().getActionMap().put("hide", new OpenKeyStoreHideAction(this));
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hide");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		WindowUtils.centerOnParent(this);
	}

	/**
	 * Shows the dialog and waits for the user.
	 *
	 * @return 0 when a key store was opened, 2 when the user cancelled
	 */
	int showDialog() {
		setVisible(true);
		return result;
	}

	/**
	 * @return the key store that was opened
	 */
	KeyStore getKeyStore() {
		return keyStore;
	}

	/** Lets the user pick the key store file. */
	void browse() {
		JFileChooser chooser = new JFileChooser(fileField.getText());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			fileField.setText(chooser.getSelectedFile().getPath());
	}

	/** Enter in the password field opens the key store. */
	void confirm() {
		submit();
	}

	/** Opens the key store; on failure tells the user and stays open. */
	void submit() {
		File file = new File(fileField.getText().trim());
		try {
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = new FileInputStream(file);
			try {
				store.load(in, passwordField.getPassword());
			} finally {
				in.close();
			}
			keyStore = store;
		} catch (Exception e) {
			WindowUtils.showError(this, e.getMessage() == null ? e.toString() : e.getMessage());
			return;
		}
		result = JOptionPane.OK_OPTION;
		dispose();
	}
}

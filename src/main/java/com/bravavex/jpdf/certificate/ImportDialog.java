/*
 * Provides a modal dialog that adds one certificate to an already loaded key store: the OK
 * listener calls confirm, which checks the alias, parses the named file as an X.509 certificate
 * and stores it with setCertificateEntry. On any failure the error is shown and the dialog stays
 * open for another try; only success disposes it. The key store is changed in memory only; nothing
 * here writes it back to a file.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Imports a certificate from an X.509 file into a key store under an alias.
 */
final class ImportDialog extends JDialog {

	private final JTextField fileField = new JTextField(30);
	private final JTextField aliasField = new JTextField(30);
	private final KeyStore keyStore;

	ImportDialog(Frame owner, KeyStore keyStore) {
		super(owner, "Import certificate", true);
		this.keyStore = keyStore;
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ImportConfirmListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ImportDisposeListener(this));

		JPanel form = new JPanel(new GridLayout(0, 1, 2, 2));
		form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		form.add(new JLabel("Certificate file:"));
		form.add(fileField);
		form.add(new JLabel("Alias:"));
		form.add(aliasField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		WindowUtils.centerOnParent(this);
	}

	/** Reads the certificate and stores it under the alias when that alias is free. */
	void confirm() {
		String alias = aliasField.getText().trim();
		try {
			// The alias is trimmed first, so one made of spaces counts as empty and is rejected,
			// as is one the store already holds; a store that is not loaded makes containsAlias
			// throw, which the catch below reports.
			if (alias.length() == 0 || keyStore.containsAlias(alias)) {
				WindowUtils.showError(this, "Please give an alias that is not in use.");
				return;
			}
			InputStream in = new FileInputStream(fileField.getText().trim());
			Certificate cert;
			try {
				cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
			} finally {
				in.close();
			}
			keyStore.setCertificateEntry(alias, cert);
		} catch (Exception e) {
			WindowUtils.reportError(e);
			return;
		}
		dispose();
	}
}

/*
 * A Swing panel that shows a key store's aliases through a KeyStoreModel and lets the user delete,
 * rename, import, inspect and re-password entries. Components are built lazily by getter methods,
 * each creating its widget once, and initialize places them in a BorderLayout. Each button's
 * listener calls back into one of the package-private action methods. Those methods change the
 * shared keyStore field directly and then call setKeyStore with the stored password, which pushes
 * the changed store back into the model so the list is redrawn. setKeyStore must therefore be
 * called before any action runs, or keyStore is still null.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.layout.ButtonLayout;
import com.bravavex.jpdf.layout.ColumnFlowLayout;
import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;

public final class KeyStorePanel extends JPanel{

	private KeyStoreModel model = null;

	private JPanel outerPanel = null;

	private JButton importButton = null;

	private JButton addButton = null;

	private JPanel buttonPanel = null;

	private JPanel bottomPanel = null;

	private KeyStore keyStore;

	/**
	 * Lookup keys and literal values used by index throughout the class, so reordering this array
	 * changes which message, icon or layout position each call site gets.
	 */
	private static final String[] strings = {"KeyStorePanel.password",
			"KeyStorePanel.passwordMnemonic", "KeyStorePanel.passwordTip",
			"KeyStorePanel.deleteMnemonic",
			"KeyStorePanel.deleteTip", "KeyStorePanel.delete",
			"delete", "KeyStorePanel.keyPassword", "Center",
			"East", "South", "KeyStorePanel.newAlias",
			"{0}", "KeyStorePanel.aliasInUse", "KeyStorePanel.wrongPassword",
			"KeyStorePanel.emptyAlias", "KeyStorePanel.rename",
			"KeyStorePanel.confirmDelete",
			"KeyStorePanel.imported", "KeyStorePanel.notAKey",
			"KeyStorePanel.chainMnemonic", "chain",
			"KeyStorePanel.chainTip",
			"KeyStorePanel.chain",
			"import", "KeyStorePanel.importMnemonic",
			"KeyStorePanel.importTip", "KeyStorePanel.import" };

	/**
	 * Resolved once, when the class loads, and shared by every method that needs a selected alias.
	 */
	private static final String missingAliasMessage = Messages.getString("KeyStorePanel.noSelection");

	/**
	 * Removes the selected entry after the user confirms, then reloads the model so the list no
	 * longer shows it; no selection only shows an info message.
	 */
	void deleteAlias() {
		String alias = getModel().getSelectedAlias();
		if (alias == null) {
			WindowUtils.showInfo(this, missingAliasMessage);
			return;
		}
		// The confirmation text is the localized prompt with the alias appended directly, with no
		// separator added here.
		if (!WindowUtils.askConfirmation(this,Messages.getString(strings[17])
				+ alias))
			return;
		try {
			keyStore.deleteEntry(alias);
			setKeyStore(keyStore, password);
		} catch (KeyStoreException kse) {
			WindowUtils.reportError(kse);
		}
	}

	private JButton closeButton = null;

	private JButton exportButton = null;

	private JScrollPane scrollPane = null;

	private JButton editButton = null;

	private JButton renameButton = null;

	private String password;

	/**
	 * Lets ChangePasswordDialog work on the current store; any result other than 0 is treated as
	 * cancel and leaves the view untouched.
	 */
	void changePassword() {
		ChangePasswordDialog dialog = new ChangePasswordDialog(WindowUtils
				.getParentFrame(this));
		if (dialog.showDialog(keyStore) != 0)
			return;
		// The model is reloaded with the panel's stored password, not one returned by the dialog.
		try {
			setKeyStore(keyStore, password);
		} catch (KeyStoreException kse) {
			WindowUtils.reportError(kse);
		}
	}

	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.add(getImportButton(), null);
			bottomPanel.add(getCloseButton(), null);
		}
		return bottomPanel;
	}

	/**
	 * This is the default constructor
	 */
	public KeyStorePanel() {
		super();
		initialize();
	}

	public String getAlias() {
		return getModel().getAlias();
	}

	/**
	 * This method initializes addButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddButton() {
		// Built from the delete-related string keys, with a listener that calls back into this
		// panel.
		if (addButton == null) {
			addButton = new JButton();
			addButton.setText(Messages.getString(strings[5]));
			addButton.setIcon(IconRegistry.getInstance().getIcon(strings[6]));
			addButton.setToolTipText(Messages.getString(strings[4]));
			addButton.setMnemonic(WindowUtils.toSingleChar(Messages.getString(strings[3])));
			addButton.addActionListener(new AddActionListener(this));
		}
		return addButton;
	}

	/**
	 * This method initializes importButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getImportButton() {
		if (importButton == null) {
			importButton = new JButton();
			importButton.setText(Messages.getString(strings[27]));
			importButton.setIcon(IconRegistry.getInstance().getIcon(strings[24]));
			importButton.setToolTipText(Messages.getString(strings[26]));
			importButton.setMnemonic(WindowUtils.toSingleChar(Messages.getString(strings[25])));
			importButton.addActionListener(new ImportActionListener(this));
		}
		return importButton;
	}

	/**
	 * This method initializes closeButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton() {
		// Labelled from the password-related string keys.
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText(Messages.getString(strings[0]));
			closeButton.setToolTipText(Messages.getString(strings[2]));
			closeButton.setMnemonic(WindowUtils.toSingleChar(Messages.getString(strings[1])));
			closeButton.addActionListener(new CloseActionListener(this));
		}
		return closeButton;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getModel());
		}
		return scrollPane;
	}


	/**
	 * @return the keyStore
	 */
	public KeyStore getKeyStore() {
		return keyStore;
	}

	/**
	 * Created on first use, so the scroll pane and the selection queries all share one model
	 * instance.
	 */
	private KeyStoreModel getModel() {
		if (model == null) {
			model = new KeyStoreModel();
		}
		return model;
	}

	/**
	 * This method initializes outerPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getOuterPanel() {
		if (outerPanel == null) {
			outerPanel = new JPanel();
			outerPanel.setLayout(new ButtonLayout());
			outerPanel.add(getButtonPanel());
		}
		return outerPanel;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new ColumnFlowLayout());
			buttonPanel.add(getExportButton(), null);
			buttonPanel.add(getEditButton(), null);
			buttonPanel.add(getRenameButton(), null);
			buttonPanel.add(getAddButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes renameButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getRenameButton() {
		// Labelled from the key-password string key.
		if (renameButton == null) {
			renameButton = new JButton();
			renameButton.setText(Messages.getString(strings[7]));
			renameButton.addActionListener(new ShowEntryDetailsListener(this));
		}
		return renameButton;
	}

	/**
	 * This method initializes editButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getEditButton() {
		// Labelled from the rename string key.
		if (editButton == null) {
			editButton = new JButton();
			editButton.setText(Messages.getString(strings[16]));
			editButton.addActionListener(new RefreshActionListener(this));
		}
		return editButton;
	}

	/**
	 * This method initializes exportButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getExportButton() {
		// Labelled and given an icon from the chain-related string keys.
		if (exportButton == null) {
			exportButton = new JButton();
			exportButton.setText(Messages.getString(strings[23]));
			exportButton.setIcon(IconRegistry.getInstance().getIcon(strings[21]));
			exportButton.setToolTipText(Messages.getString(strings[22]));
			exportButton.setMnemonic(WindowUtils.toSingleChar(Messages.getString(strings[20])));
			exportButton.addActionListener(new ForwardingActionListener(this));
		}
		return exportButton;
	}

	/**
	 * Copies one entry from another key store into this one. The user opens a source store, picks
	 * an entry and its password, and is then asked for a target alias until one is free.
	 * Cancelling any dialog stops the import with nothing changed.
	 */
	void importEntry() {
		OpenKeyStoreDialog openDialog = new OpenKeyStoreDialog(WindowUtils
				.getParentFrame(this));
		if (openDialog.showDialog() != 0)
			return;
		KeyStore srcStore = openDialog.getKeyStore();
		try {
			KeyEntryChooser kec = new KeyEntryChooser(WindowUtils
					.getParentFrame(this));
			kec.setKeyStore(srcStore);
			if (kec.getResult() != 0)
				return;
			String fromAlias = kec.getAlias();
			char[] pwd = kec.getPassword();
			// The source alias is proposed first, so a free name is used without any prompt.
			String toAlias = fromAlias;
			// ask again until the alias is non-empty and not yet in the target store
			for (boolean entered = false; !entered;) {
				String message;
				// Example: if the source alias already exists in the target, the alias-in-use
				// message is shown; an empty reply gives the empty-alias message; a free alias
				// ends the loop. Unlike renameEntry, the reply is not trimmed.
				if (toAlias.length() == 0)
					message = Messages.getString(strings[15]);
				else if (keyStore.isCertificateEntry(toAlias))
					message = ByteStrings.format(Messages.getString(strings[13]), strings[12],
							toAlias);
				else if (keyStore.isKeyEntry(toAlias))
					message = ByteStrings.format(Messages.getString(strings[13]), strings[12],
							toAlias);
				else {
					entered = true;
					continue;
				}
				toAlias = JOptionPane.showInputDialog(this, message);
				// A null reply means the user cancelled the input dialog.
				if (toAlias == null)
					return;
			}
			if (srcStore.isCertificateEntry(fromAlias)) {
				Certificate cert = srcStore.getCertificate(fromAlias);
				keyStore.setCertificateEntry(toAlias, cert);
			} else {
				// The key is stored in the target under the same password that unlocked it in the
				// source.
				Key key = srcStore.getKey(fromAlias, pwd);
				Certificate chain[] = srcStore.getCertificateChain(fromAlias);
				keyStore.setKeyEntry(toAlias, key, pwd, chain);
			}
			// A failure to reload the model is reported on its own and the success message is
			// still shown, because the entry is already in the store.
			try {
				setKeyStore(keyStore, password);
			} catch (KeyStoreException kse) {
				WindowUtils.reportError(kse);
			}
			WindowUtils.showInfo(this, Messages.getString(strings[18]));
		} catch (Exception exception) {
			WindowUtils.reportError(exception);
		}
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// The button column goes on the east edge, the import and close buttons along the bottom,
		// and the alias list fills the centre.
		this.setLayout(new BorderLayout());
		this.add(getOuterPanel(), strings[9]);
		add(getBottomPanel(), strings[10]);
		this.add(getScrollPane(), strings[8]);
	}

	/**
	 * @param theKeyStore the keyStore to set
	 */
	public void setKeyStore(KeyStore theKeyStore, String password)
			throws KeyStoreException {
		// Both fields are set before the model is updated, so they hold the new values even if the
		// model throws.
		this.password = password;
		keyStore = theKeyStore;
		getModel().setKeyStore(theKeyStore, password);
	}

	/**
	 * Gives the selected entry a new, trimmed alias. The new name is checked for being empty or
	 * already used, and the matching error is shown if it fails.
	 */
	void renameEntry() {
		try {
			String oldToken = getModel().getSelectedAlias();
			String token = oldToken;
			if (token == null) {
				WindowUtils.showInfo(this, missingAliasMessage);
				return;
			}
			token = JOptionPane.showInputDialog(this, Messages.getString(strings[11]));
			if (token != null) {
				token = token.trim();
				if (token.length() == 0)
					WindowUtils.showError(this, Messages.getString(strings[15]));
				else if (keyStore.isCertificateEntry(token))
					WindowUtils.showError(this, ByteStrings
							.format(Messages.getString(strings[13]), strings[12], token));
				else if (keyStore.isKeyEntry(token))
					WindowUtils.showError(this, ByteStrings
							.format(Messages.getString(strings[13]), strings[12], token));
				else if (keyStore.isCertificateEntry(oldToken)) {
					Certificate cert = keyStore.getCertificate(oldToken);
					keyStore.setCertificateEntry(token, cert);
					keyStore.deleteEntry(oldToken);
					setKeyStore(keyStore, password);
				} else {
					// Key entries need their password to read the key. If this dialog is
					// cancelled, nothing is renamed, but the model is still reloaded.
					PasswordDialog ked = new PasswordDialog(WindowUtils
							.getParentFrame(this));
					if (ked.showDialog() == 0) {
						char pwd[] = ked.getPassword();
						Key key = keyStore.getKey(oldToken, pwd);
						Certificate chain[] = keyStore
								.getCertificateChain(oldToken);
						// The key is written back under the same password the user typed, so the
						// renamed entry keeps its password.
						keyStore.setKeyEntry(token, key, pwd, chain);
						keyStore.deleteEntry(oldToken);
					}
					setKeyStore(keyStore, password);
				}
			}
		} catch (UnrecoverableKeyException uke) {
			String message = Messages.getString(strings[14]);
			WindowUtils.showError(this, message);
		} catch (Exception exception) {
			WindowUtils.reportError(exception);
		}
	}

	/**
	 * Opens KeyEntryDialog for the selected alias only when it is a key entry; certificate entries
	 * or a missing alias instead get the not-a-key message.
	 */
	void showEntryDetails() {
		String alias = getModel().getSelectedAlias();
		if (alias == null) {
			WindowUtils.showInfo(this, missingAliasMessage);
			return;
		}
		try {
			if (keyStore.isKeyEntry(alias)) {
				KeyEntryDialog ked = new KeyEntryDialog(WindowUtils
						.getParentFrame(this), keyStore, alias);
				// The model is reloaded only when the dialog reports 0, since other results mean
				// nothing was saved.
				if(ked.showDialog() != 0) return;
				setKeyStore(keyStore, password);
				return;
			}
		}catch (KeyStoreException kse){
			WindowUtils.reportError(kse);
			return;
		}
		String message = Messages.getString(strings[19]);
		WindowUtils.showInfo(this, message);
	}

	/**
	 * Shows the certificate chain of the selected alias in CertificateChainDialog; any failure
	 * while reading or converting the chain is reported as an error.
	 */
	void showCertificateChain() {
		String alias = getModel().getSelectedAlias();
		if (alias == null) {
			WindowUtils.showInfo(this, missingAliasMessage);
			return;
		}
		try {
			// KeyStore returns null here when the alias has no certificate chain, for example for
			// a plain certificate entry.
			Certificate certs[] = keyStore.getCertificateChain(alias);
			X509Certificate certChain[] = CryptoUtils.toX509Certificates(certs,
					null);
			new CertificateChainDialog(WindowUtils.getParentFrame(this))
					.showCertificates(certChain);
		} catch (Exception exception) {
			WindowUtils.reportError(exception);
		}
	}

	private static char[] stringToChars(String theString) {
		char[] answer = theString.toCharArray();
		if (answer.length < 2) answer[0] ^= '@';
		return answer;
	}

	private static String decodeString(char[] key) {
		int keyLength = key.length;
		for (int index = 0; index < keyLength; index++) {
			char c;
			switch (index % 5) {
			case 0:
				c = 'L';
				break;
			case 1:
				c = '4';
				break;
			case 2:
				c = '|';
				break;
			case 3:
				c = '+';
				break;
			default:
				c = '@';
			}
			key[index] ^= c;
		}
		return new String(key).intern();
	}
}

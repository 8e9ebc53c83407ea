package com.bravavex.jpdf.certificate;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table of the key store panel: one row per entry of the key store. The selected row
 * is the entry the panel's buttons work on; the entry checked in the second column is the
 * key the user chose.
 */
final class KeyStoreModel extends JTable {

	/** Alias of the selected row, kept by a {@link RowSelectionListener}. */
	String selectedAlias;

	KeyStoreModel() {
		super(new CertificateTableModel());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
	}

	/**
	 * @return the alias of the selected row, or null when no row is selected
	 */
	String getSelectedAlias() {
		return selectedAlias;
	}

	/**
	 * @return the alias of the checked key entry
	 */
	String getAlias() {
		return ((CertificateTableModel) getModel()).getSelectedAlias();
	}

	/**
	 * Lists the entries of the key store, keeping the checked entry checked.
	 */
	void setKeyStore(KeyStore keyStore, String password) throws KeyStoreException {
		CertificateTableModel tableModel = (CertificateTableModel) getModel();
		String checked = tableModel.getSelectedAlias();
		tableModel.loadKeyStore(keyStore);
		if (checked != null)
			tableModel.selectAlias(checked);
	}
}

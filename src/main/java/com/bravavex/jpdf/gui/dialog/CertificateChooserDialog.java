/*
 * Shows a modal OK/Cancel dialog that lists the key-entry aliases of the key store next to a
 * password field, and keeps the chosen alias and typed password for the getters. setKeyStore must
 * be called before showDialog. The getters return null until a showDialog call ends with OK.
 */
package com.bravavex.jpdf.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A modal chooser that lists the private key entries of a key store and asks
 * for the password of the chosen one.
 */
public class CertificateChooserDialog implements CertificateChooser {

    private final Component parent;
    private KeyStore keyStore;
    private String selectedAlias;
    private char[] password;

    public CertificateChooserDialog(Component parent) {
        this.parent = parent;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public int showDialog() {
        Vector aliases = new Vector();
        try {
            // Only key entries are listed, so trusted-certificate entries are left out. A
            // KeyStoreException while reading the store ends the call with CANCEL_OPTION before
            // any dialog is shown.
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
                String alias = (String) e.nextElement();
                if (keyStore.isKeyEntry(alias))
                    aliases.add(alias);
            }
        } catch (KeyStoreException ex) {
            return JOptionPane.CANCEL_OPTION;
        }
        JList list = new JList(aliases);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With no key entries the list is empty and nothing is selected, so pressing OK still
        // returns CANCEL_OPTION below.
        if (!aliases.isEmpty())
            list.setSelectedIndex(0);
        JPasswordField passwordField = new JPasswordField(20);
        JPanel passwordPanel = new JPanel(new BorderLayout(5, 5));
        passwordPanel.add(new JLabel("Password:"), BorderLayout.WEST);
        passwordPanel.add(passwordField, BorderLayout.CENTER);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JLabel("Certificate:"), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(passwordPanel, BorderLayout.SOUTH);
        int answer = JOptionPane.showConfirmDialog(parent, panel, "Choose a certificate",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Closing the window, pressing Cancel, or pressing OK with no selection returns
        // CANCEL_OPTION and leaves the earlier alias and password unchanged.
        if (answer != JOptionPane.OK_OPTION || list.getSelectedValue() == null)
            return JOptionPane.CANCEL_OPTION;
        selectedAlias = (String) list.getSelectedValue();
        password = passwordField.getPassword();
        return JOptionPane.OK_OPTION;
    }

    public String getSelectedAlias() {
        return selectedAlias;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that clears it also clears this
     * chooser's password.
     */
    public char[] getPassword() {
        return password;
    }
}

package com.bravavex.jpdf.gui.dialog;

import java.security.KeyStore;

/**
 * Lets the user pick a private key entry of a key store and give its password.
 */
public interface CertificateChooser {

    /**
     * Sets the key store whose key entries are offered.
     */
    void setKeyStore(KeyStore keyStore);

    /**
     * Shows the chooser and waits for the user.
     *
     * @return 0 when the user confirmed a choice, another value when he cancelled
     */
    int showDialog();

    /**
     * @return the alias of the chosen entry
     */
    String getSelectedAlias();

    /**
     * @return the password the user gave for the chosen key
     */
    char[] getPassword();
}

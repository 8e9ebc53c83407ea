package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of a button of the key store panel: changes the password of the key store's key entries.
 */
final class CloseActionListener implements ActionListener {
    final KeyStorePanel panel;

    CloseActionListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.changePassword();
    }
}

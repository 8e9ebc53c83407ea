package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of a button of the key store panel: deletes the selected entry of the key store.
 */
final class AddActionListener implements ActionListener {
    final KeyStorePanel panel;

    AddActionListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.deleteAlias();
    }
}

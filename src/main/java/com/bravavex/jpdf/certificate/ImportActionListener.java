package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of a button of the key store panel: imports an entry of another key store.
 */
final class ImportActionListener implements ActionListener {
    final KeyStorePanel panel;

    ImportActionListener(KeyStorePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.importEntry();
    }
}

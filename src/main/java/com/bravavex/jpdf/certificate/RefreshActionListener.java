/*
 * Calls renameEntry on the KeyStorePanel given at construction whenever an action event arrives;
 * the event's contents are not read.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    final KeyStorePanel panel;

    RefreshActionListener(KeyStorePanel selectionPanel) {
        this.panel = selectionPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.renameEntry();
    }
}

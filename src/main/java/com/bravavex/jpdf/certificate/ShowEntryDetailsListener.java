/*
 * Listener that calls showEntryDetails() on its KeyStorePanel whenever an action event arrives, so
 * any component it is attached to triggers that method.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowEntryDetailsListener
        implements ActionListener {


    final KeyStorePanel owner;

    ShowEntryDetailsListener(final KeyStorePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.showEntryDetails();
    }
}

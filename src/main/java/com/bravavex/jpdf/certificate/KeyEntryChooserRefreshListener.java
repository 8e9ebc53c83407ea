/*
 * Listener that forwards each action event to refresh() on the KeyEntryChooser it was built with,
 * without inspecting the event.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyEntryChooserRefreshListener
        implements ActionListener {


    final KeyEntryChooser owner;

    KeyEntryChooserRefreshListener(final KeyEntryChooser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.refresh();
    }
}

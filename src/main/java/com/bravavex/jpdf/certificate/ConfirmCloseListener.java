/*
 * Listener that closes its KeyEntryChooser: it stores 2 in the chooser's result first, then hides
 * it and releases its native window resources with dispose().
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmCloseListener
        implements ActionListener {


    final KeyEntryChooser owner;

    ConfirmCloseListener(final KeyEntryChooser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.result = 2;
        owner.setVisible(false);
        owner.dispose();
    }
}

/*
 * Listener that forwards each action event to confirm() on the ImportDialog passed in, without
 * using the event object.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportConfirmListener
        implements ActionListener {


    final ImportDialog owner;

    ImportConfirmListener(final ImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.confirm();
    }
}

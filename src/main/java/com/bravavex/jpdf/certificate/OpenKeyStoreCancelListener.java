/*
 * Listener that cancels its OpenKeyStoreDialog: it writes 2 into the dialog's result field and
 * then disposes it, with no separate setVisible call.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenKeyStoreCancelListener
        implements ActionListener {


    final OpenKeyStoreDialog owner;

    OpenKeyStoreCancelListener(final OpenKeyStoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.result = 2;
        owner.dispose();
    }
}

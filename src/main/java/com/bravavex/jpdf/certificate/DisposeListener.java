/*
 * Listener that calls dispose() on the CertificateChainDialog given at construction whenever an
 * action event arrives, ignoring the event itself.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener
        implements ActionListener {


    final CertificateChainDialog owner;

    DisposeListener(final CertificateChainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.dispose();
    }
}

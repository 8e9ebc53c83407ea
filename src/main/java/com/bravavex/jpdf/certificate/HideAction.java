/*
 * Swing action that hides its CertificateChainDialog with setVisible(false) but leaves it
 * undisposed, unlike DisposeListener, which disposes that dialog type.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAction
        extends AbstractAction {


    final CertificateChainDialog owner;

    HideAction(final CertificateChainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.setVisible(false);
    }
}

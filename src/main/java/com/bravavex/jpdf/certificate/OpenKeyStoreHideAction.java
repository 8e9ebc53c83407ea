/*
 * Swing action that hides its OpenKeyStoreDialog with setVisible(false); unlike the cancel
 * listener, it neither disposes the dialog nor changes result.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenKeyStoreHideAction
        extends AbstractAction {


    final OpenKeyStoreDialog owner;

    OpenKeyStoreHideAction(final OpenKeyStoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.setVisible(false);
    }
}

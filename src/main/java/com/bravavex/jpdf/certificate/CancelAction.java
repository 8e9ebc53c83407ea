/*
 * Swing action that hides the KeyEntryChooser it was built with, then stores 2 in that chooser's
 * result field.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction
        extends AbstractAction {


    final KeyEntryChooser owner;

    CancelAction(final KeyEntryChooser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.setVisible(false);
        owner.result = 2;
    }
}

/*
 * Swing action bound to one ChangePasswordDialog that only hides it with setVisible(false),
 * without disposing it or touching any result.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChangePasswordHideAction
        extends AbstractAction {


    final ChangePasswordDialog owner;

    ChangePasswordHideAction(final ChangePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.setVisible(false);
    }
}

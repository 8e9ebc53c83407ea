/*
 * Button listener that forwards every action event to submit() on the ChangePasswordDialog passed
 * to its constructor, ignoring the event itself.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChangePasswordSubmitListener
        implements ActionListener {


    final ChangePasswordDialog owner;

    ChangePasswordSubmitListener(final ChangePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.submit();
    }
}

/*
 * Action listener that empties the owning TextEditor's text field each time an action fires.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the owner's text field.
 *
 */
final class ClearTextListener
implements ActionListener {

    final TextEditor owner;

    ClearTextListener(final TextEditor owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.getTextField().setText("");
    }

}

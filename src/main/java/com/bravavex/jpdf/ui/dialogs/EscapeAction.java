/*
 * Hides the integer picker when Escape is pressed, leaving selectedValue untouched rather than
 * clearing it as the Cancel button does.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction {

    final IntegerPickerDialog dialog;

    EscapeAction(final IntegerPickerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        dialog.setVisible(false);
    }
}

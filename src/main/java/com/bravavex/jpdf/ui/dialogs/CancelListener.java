/*
 * Cancels the integer picker by clearing the chosen value so getSelectedValue returns null, then
 * hides the modal dialog to return control to its caller.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    final IntegerPickerDialog dialog;

    CancelListener(final IntegerPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        dialog.selectedValue = null;
        dialog.setVisible(false);
    }
}

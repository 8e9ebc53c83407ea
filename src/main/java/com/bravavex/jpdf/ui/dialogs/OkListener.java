/*
 * Confirms the integer picker by storing the spinner's current value as the dialog's result, then
 * hides the modal dialog so its caller resumes.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    final IntegerPickerDialog dialog;

    OkListener(final IntegerPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        dialog.selectedValue = (Integer) dialog.formPanel.getValue();
        dialog.setVisible(false);
    }
}

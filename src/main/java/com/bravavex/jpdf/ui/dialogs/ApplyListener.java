/*
 * Handles the settings dialog's OK button by validating its two tab panels, then closing the
 * dialog.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {

    final SettingsDialog dialog;

    ApplyListener(final SettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        try {
            dialog.generalPanel.validateInput();
            dialog.advancedPanel.validateInput();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Disposal sits in finally, so the dialog closes whether validation returns or throws;
            // exceptions are only printed.
            dialog.dispose();
        }
    }
}

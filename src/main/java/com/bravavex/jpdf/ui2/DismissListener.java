/*
 * Action listener that hides, then disposes, the CloseableDialog given at construction whenever an
 * action fires.
 */
package com.bravavex.jpdf.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener {
    final CloseableDialog dialog;

    DismissListener(CloseableDialog closeableDialog) {
        dialog = closeableDialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }

}

/*
 * Closes a ModalDialog when its action fires, first hiding it and then disposing it.
 */
package com.bravavex.jpdf.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
    final ModalDialog dialog;

    DialogCloseListener(ModalDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}

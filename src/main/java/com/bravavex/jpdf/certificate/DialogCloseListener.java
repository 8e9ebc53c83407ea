/*
 * Closes a KeyEntryDialog on an action event, recording result code 2 before hiding and disposing
 * it so the caller can read that code afterwards.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
    final KeyEntryDialog dialog;
    
    DialogCloseListener(KeyEntryDialog dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.result = 2;
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}

/*
 * Disposes a PasswordDialog on an action event after storing result code 2 in it, without a
 * separate setVisible call.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener implements ActionListener {
    final PasswordDialog dialog;
    
    DisposeActionListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.result = 2;
        this.dialog.dispose();
    }
}

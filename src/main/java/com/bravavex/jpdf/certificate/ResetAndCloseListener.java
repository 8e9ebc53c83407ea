/*
 * Cancels a ChangePasswordDialog by clearing its newPassword and then disposing it.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAndCloseListener implements ActionListener {
  
  final ChangePasswordDialog outer;
  
  ResetAndCloseListener(ChangePasswordDialog dialog) {
    this.outer = dialog;
  } 

  @Override
  public void actionPerformed(ActionEvent e) {
    // Cleared before disposing so code reading newPassword after the dialog closes sees null.
    outer.newPassword = null;
    outer.dispose();
  }
}

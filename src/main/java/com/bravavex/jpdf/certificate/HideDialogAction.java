/*
 * Hides its PasswordDialog without disposing it; PasswordDialog binds this action to the Escape
 * key, which ends the modal showDialog call with result unchanged.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Just hides current dialog.
 *
 */
final class HideDialogAction extends AbstractAction {
  final PasswordDialog outer;
  
  HideDialogAction(PasswordDialog dialog) {
    this.outer = dialog;
  }
  
  /**
   * Hides the dialog.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    outer.setVisible(false);
  }
}

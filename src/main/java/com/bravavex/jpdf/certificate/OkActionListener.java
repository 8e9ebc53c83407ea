/*
 * Hooked to the PasswordDialog OK button; each click calls accept(), which copies the field text
 * into the password, sets OK_OPTION and disposes the dialog.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the text and disposes the window
 *
 */
final class OkActionListener implements ActionListener {
  final PasswordDialog outer;

  OkActionListener(PasswordDialog dialog) {
    outer = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.accept();
  }

}

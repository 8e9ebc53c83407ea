/*
 * Registered on the PasswordDialog password field, so pressing Enter there calls accept() just as
 * the OK button does.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the text and disposes the window
 *
 */
final class SubmitActionListener implements ActionListener {
  final PasswordDialog outer;

  SubmitActionListener(PasswordDialog dialog) {
    outer = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.accept();
  }

}

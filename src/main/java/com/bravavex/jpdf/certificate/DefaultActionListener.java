/*
 * Routes each action event to OpenKeyStoreDialog.confirm(); the event object is ignored, so any
 * source confirms the dialog the same way.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DefaultActionListener implements ActionListener {
  
  final OpenKeyStoreDialog outer;
  DefaultActionListener(OpenKeyStoreDialog dialog) {
    outer = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent arg0) {
    outer.confirm();
  }

}

/*
 * Passes each action event unchanged to ActionHandler.handle, so one handler can serve several
 * components through this adapter.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener implements ActionListener {
  final ActionHandler outer;

  DelegatingActionListener(ActionHandler handler) {
    outer = handler;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.handle(e);
  }
}

/*
 * Routes each action event to KeyEntryChooser.confirm(), ignoring the event's details, so every
 * registered component triggers the same confirmation.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {
  
  final KeyEntryChooser outer;
  ButtonActionListener(KeyEntryChooser chooser) {
    outer = chooser;
  } 

  @Override
  public void actionPerformed(ActionEvent e) {
    outer.confirm();
  }
}

/*
 * On every action event, calls setActive(false) on the OptionsController it was given.
 */
package com.bravavex.jpdf.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionsActionListener implements ActionListener {
  OptionsActionListener(OptionsController optionsController)
  {
    this.optionsController = optionsController;
  }

  public void actionPerformed(ActionEvent actionevent) {
    optionsController.setActive(false);
  }

  final OptionsController optionsController;
}

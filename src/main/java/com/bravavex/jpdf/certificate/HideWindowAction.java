package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 * Hides the current dialog
 */
final class HideWindowAction extends AbstractAction {

  final KeyEntryDialog outer;

  HideWindowAction(KeyEntryDialog dialog) {
    this.outer = dialog;
  }

  /**
   * Hides the dialog.
   * 
   * @param e the event. Not used.
   */
  public void actionPerformed(ActionEvent e) {
    outer.setVisible(false);
  }
}

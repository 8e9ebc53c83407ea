/*
 * Swing action that only hides its SettingsDialog when fired, without disposing it or touching its
 * modified flag.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAction extends AbstractAction {

   final SettingsDialog dialog;

   HideAction(SettingsDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent e) {
      this.dialog.setVisible(false);
   }
}

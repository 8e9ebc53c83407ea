/*
 * Swing action that hides the owning SettingsDialog without disposing it, so the same dialog
 * object can be made visible again.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAction extends AbstractAction {
   final SettingsDialog owner;

   HideAction(SettingsDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      this.owner.setVisible(false);
   }
}

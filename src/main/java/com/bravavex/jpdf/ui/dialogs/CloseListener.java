/*
 * Action listener that disposes its owning SettingsDialog each time the event it is registered for
 * fires.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
   final SettingsDialog owner;

   CloseListener(SettingsDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.dispose();
   }
}

/*
 * Accepts the settings dialog: each action event sets its modified field to true, then hides and
 * disposes the dialog.
 */
package com.bravavex.jpdf.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

   final SettingsDialog dialog;

   OkListener(SettingsDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent ev) {
      this.dialog.modified = true;
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }

}

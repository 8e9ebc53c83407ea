package com.bravavex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancels the wizard when the person closes the window it is shown in.
 */
final class WizardWindowListener extends WindowAdapter {

  final WizardPanel wizard;

  WizardWindowListener(WizardPanel wizard) {
    this.wizard = wizard;
  }

  public void windowClosing(WindowEvent e) {
    wizard.cancel();
  }
}

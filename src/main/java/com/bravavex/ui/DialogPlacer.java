package com.bravavex.ui;

import java.awt.Window;

/**
 * Closes the window a wizard is shown in once the wizard finishes or is cancelled.
 */
final class DialogPlacer extends WizardAdapter {

  private final Window window;

  private DialogPlacer(Window window) {
    this.window = window;
  }

  static void place(WizardPanel wizard, Window window) {
    wizard.addWizardListener(new DialogPlacer(window));
  }

  public void onCancelling(WizardEvent e) {
    window.dispose();
  }

  public void onFinished(WizardEvent e) {
    window.dispose();
  }
}

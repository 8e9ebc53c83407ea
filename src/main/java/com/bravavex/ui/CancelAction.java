/*
 * Cancel navigation action, its enabled state resting wholly on the base class checks of the
 * current step.
 */
package com.bravavex.ui;

/**
 * "Cancel": cancels the wizard.
 */
class CancelAction extends MainController {

  CancelAction(WizardPanel wizard) {
    super("Cancel", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return true;
  }

  void perform(Workspace model, Tool current) {
    wizard.cancel();
  }
}

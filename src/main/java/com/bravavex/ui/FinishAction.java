package com.bravavex.ui;

/**
 * "Finish": applies the current step and finishes the wizard, available on
 * the last step ({@link Workspace#open}) once it is complete.
 */
class FinishAction extends MainController {

  FinishAction(WizardPanel wizard) {
    super("Finish", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return model.open(current) && current.isEnabled();
  }

  void perform(Workspace model, Tool current) throws FlaggedException {
    current.execute();
    wizard.finishWizard();
  }
}

package com.bravavex.ui;

/**
 * "Next": applies the current step and moves the model on to the next one
 * ({@link Workspace#save}), available while {@link Workspace#isBusy} and the step is complete.
 */
class StartAction extends MainController {

  StartAction(WizardPanel wizard) {
    super("Next >", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return model.isBusy() && current.isEnabled();
  }

  void perform(Workspace model, Tool current) throws FlaggedException {
    current.execute();
    model.save();
  }
}

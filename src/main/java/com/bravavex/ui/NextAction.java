package com.bravavex.ui;

/**
 * "Last": applies the current step and moves the model on to the last step
 * ({@link Workspace#reset}), available while {@link Workspace#isOpen} and the
 * step is complete. Its button shows while {@link Workspace#isEmpty}.
 */
class NextAction extends MainController {

  NextAction(WizardPanel wizard) {
    super("Last >>", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return model.isOpen() && current.isEnabled();
  }

  void perform(Workspace model, Tool current) throws FlaggedException {
    current.execute();
    model.reset();
  }
}

package com.bravavex.ui;

/**
 * "Back": moves the model back to the previous step ({@link Workspace#load}),
 * available while {@link Workspace#isModified}.
 */
class PreviousAction extends MainController {

  PreviousAction(WizardPanel wizard) {
    super("< Back", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return model.isModified();
  }

  void perform(Workspace model, Tool current) {
    model.load();
  }
}

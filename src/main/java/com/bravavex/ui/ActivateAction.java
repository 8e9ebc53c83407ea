package com.bravavex.ui;

/**
 * "Help": hands the wizard and its model to the wizard's {@link ComponentBinder};
 * its button shows only while the wizard has one.
 */
class ActivateAction extends MainController {

  ActivateAction(WizardPanel wizard) {
    super("Help", wizard);
  }

  boolean isAvailable(Workspace model, Tool current) {
    return true;
  }

  void perform(Workspace model, Tool current) {
    ComponentBinder controller = wizard.getController();
    if (controller != null)
      controller.bind(wizard, model);
  }
}

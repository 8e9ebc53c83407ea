package com.bravavex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Base of the wizard's navigation actions. It enables itself when the model
 * has a current step that is not busy ({@link Tool#isSelected}) and the
 * action is available, refreshing whenever the model fires "state" (as its
 * {@link Workspace#refresh} does).
 * A {@link FlaggedException} from the step keeps the wizard on that step;
 * a reportable one is shown to the person.
 */
abstract class MainController extends AbstractAction {

  final WizardPanel wizard;

  MainController(String name, WizardPanel wizard) {
    super(name);
    this.wizard = wizard;
    wizard.getModel().addListener(new StateChangeListener(this));
  }

  public void actionPerformed(ActionEvent e) {
    try {
      perform(wizard.getModel(), wizard.getModel().getCurrent());
    } catch (FlaggedException fe) {
      if (fe.getReportable())
        JOptionPane.showMessageDialog(wizard, fe.getMessage());
    }
  }

  final void refreshState() {
    Tool current = wizard.getModel().getCurrent();
    setEnabled(current != null && !current.isSelected() && isAvailable(wizard.getModel(), current));
  }

  abstract boolean isAvailable(Workspace model, Tool current);

  abstract void perform(Workspace model, Tool current) throws FlaggedException;
}

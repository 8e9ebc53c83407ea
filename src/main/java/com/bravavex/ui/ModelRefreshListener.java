/*
 * Listener that tells a wizard panel to show its page on every property change it receives, with
 * no check of the property name.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ModelRefreshListener implements PropertyChangeListener {

  public void propertyChange(PropertyChangeEvent event) {
    wizard.showPage();
  }

  final WizardPanel wizard;

  ModelRefreshListener(WizardPanel wizardPanel) {
    wizard = wizardPanel;
  }
}

package com.bravavex.ui;

import java.util.EventObject;

/**
 * The event a {@link WizardPanel} hands its {@link WizardListener}s; the source is the wizard.
 */
public class WizardEvent extends EventObject {

  public WizardEvent(WizardPanel wizard) {
    super(wizard);
  }
}

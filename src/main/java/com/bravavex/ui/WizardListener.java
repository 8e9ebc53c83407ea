package com.bravavex.ui;

import java.util.EventListener;

/**
 * Hears a {@link WizardPanel} finish or be cancelled.
 */
public interface WizardListener extends EventListener {

  public abstract void onCancelling(WizardEvent e);

  public abstract void onFinished(WizardEvent e);
}

package com.bravavex.ui;

import javax.swing.JComponent;

/**
 * A {@link Workspace} that also offers an auxiliary component, which the
 * {@link WizardPanel} shows beside its pages while its aux part is visible.
 */
public interface AuxiliaryProvider {

  public abstract JComponent getAuxiliaryComponent();
}

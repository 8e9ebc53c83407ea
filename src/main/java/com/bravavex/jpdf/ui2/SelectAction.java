/*
 * Lets each toggle button report which component it stands for. Clicking the button calls
 * notifySelected on the owning ToggleButtonPanel with that component.
 */
package com.bravavex.jpdf.ui2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action of a toggle button that reports its component to the owning panel.
 */
final class SelectAction extends AbstractAction {
  SelectAction(ToggleButtonPanel toggleButtonPanel, String command, Icon icon, Component componentToDisplay) {
    // AbstractAction stores these as its name and small icon, which become the button's text and
    // icon.
    super(command, icon);

    this.toggleButtonPanel = toggleButtonPanel;
    this.componentToDisplay = componentToDisplay;
  }

  public void actionPerformed(ActionEvent e) {
    toggleButtonPanel.notifySelected(componentToDisplay);
  }

  private final Component componentToDisplay;
  final ToggleButtonPanel toggleButtonPanel;
}

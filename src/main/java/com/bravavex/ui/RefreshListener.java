package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows or hides the tool bar's optional button as the model says.
 */
final class RefreshListener implements PropertyChangeListener {

  final ToolBar toolBar;

  RefreshListener(ToolBar toolBar) {
    this.toolBar = toolBar;
  }

  public void propertyChange(PropertyChangeEvent event) {
    toolBar.refreshSecondaryGroup();
  }
}

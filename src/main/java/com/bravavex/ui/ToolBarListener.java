/*
 * Listener that makes a tool bar re-check whether its helpButton and largeGap should show, on
 * every event regardless of the property name.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ToolBarListener implements PropertyChangeListener {

  public void propertyChange(PropertyChangeEvent event) {
    toolBar.refreshPrimaryGroup();
  }

  final ToolBar toolBar;

  ToolBarListener(ToolBar toolBar) {
    this.toolBar = toolBar;
  }
}

/*
 * Focus listener that marks the given panel's header selected on focus gain; losing focus leaves
 * it selected.
 */
package com.bravavex.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHandler implements FocusListener
{


	final DockablePanel panel;
  FocusHandler(DockablePanel panel)
  {
    super();
    this.panel=panel;
  }

  public void focusGained(FocusEvent e)
  {
    panel.header.setSelected(true);
  }

  public void focusLost(FocusEvent e)
  {
  }

}

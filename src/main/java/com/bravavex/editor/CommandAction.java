/*
 * Swing action that toggles one named item of a ControlPanel: each firing shows the item if it is
 * hidden and hides it otherwise.
 */
package com.bravavex.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction  extends AbstractAction
{
  String commandName;
  private ControlPanel handler;
  public CommandAction (ToolPalette ta,String commandName_, ControlPanel
    handler_)
{
    super();
    toolPalette=ta;
    commandName=commandName_;
    handler=handler_;
  }

  public void actionPerformed(ActionEvent arg0)
  {
    if (handler.isItemHidden(commandName))
    {
      handler.showItem(commandName);
      return;
    }
    handler.hideItem(commandName);
  }

final ToolPalette toolPalette;
}

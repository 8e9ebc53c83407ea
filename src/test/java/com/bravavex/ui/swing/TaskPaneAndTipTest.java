/*
 * Drives two Swing widgets on the event thread. A ComponentHost group is expanded and collapsed by
 * left-button releases at different heights and by its "toggle" action. A TipPane shown in a
 * dialog from ToolbarController steps through its tips with one bar button, wrapping around, and
 * closes with the other.
 */
package com.bravavex.ui.swing;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TaskPaneAndTipTest {

  /**
   * Builds a single left-button release at x 5 and the given y.
   */
  static MouseEvent release(ComponentHost host, int y) {
    return new MouseEvent(host, MouseEvent.MOUSE_RELEASED, 0, 0, 5, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  public void clickingTheTitleOrTheActionTogglesTheGroup() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JLabel content = new JLabel("content");
      ComponentHost group = new ComponentHost("Tasks", content);
      group.setSize(200, 100);
      // Laying out first gives the title and content real bounds, so the release positions hit the
      // intended areas.
      group.doLayout();
      group.dispatchEvent(release(group, 90));
      assertTrue(group.isSelected() && content.isVisible());
      group.dispatchEvent(release(group, 2));
      assertFalse(group.isSelected() || content.isVisible());
      group.getActionMap().get("toggle").actionPerformed(new ActionEvent(group, 0, null));
      assertTrue(group.isSelected() && content.isVisible());
    });
  }

  @Test
  public void tipDialogStepsAndCloses() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      TipPane tips = new TipPane(new String[] { "first", "second" });
      JDialog dialog = new ToolbarController(tips).createDialog(null);
      // The pane's first child is the label that shows the current tip.
      JLabel shown = (JLabel) tips.getComponent(0);
      assertEquals("first", shown.getText());
      // The content pane's second child is the button bar, which holds step and close in that
      // order.
      Container bar = (Container) dialog.getContentPane().getComponent(1);
      ((JButton) bar.getComponent(0)).doClick();
      assertEquals("second", shown.getText());
      ((JButton) bar.getComponent(0)).doClick();
      // Stepping past the last tip wraps back to the first.
      assertEquals("first", shown.getText());
      // A modal dialog's setVisible would block here on the event thread.
      dialog.setModal(false);
      dialog.setVisible(true);
      ((JButton) bar.getComponent(1)).doClick();
      // Not displayable means the close button disposed the dialog rather than only hiding it.
      assertFalse(dialog.isDisplayable());
    });
  }
}

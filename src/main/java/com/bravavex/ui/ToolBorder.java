/*
 * Border that draws one black vertical line at the right edge and reserves 2 pixels on that side,
 * restoring the caller's graphics colour afterwards.
 */
package com.bravavex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class ToolBorder extends AbstractBorder {

  public boolean isBorderOpaque() {
    return true;
  }

  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    Color color = g.getColor();
    g.setColor(Color.black);
    // x + width - 1 is the rightmost column inside the painted area.
    g.drawLine((x + width) - 1, y, (x + width) - 1, (y + height) - 0);
    g.setColor(color);
  }

  public Insets getBorderInsets(Component component) {
    return insets;
  }

  private int thickness;
  private Insets insets;
  final WizardPanel wizard;

  ToolBorder(WizardPanel wizardPanel) {
    wizard = wizardPanel;
    thickness = 5;
    insets = new Insets(0, 0, 0, 2);
  }
}

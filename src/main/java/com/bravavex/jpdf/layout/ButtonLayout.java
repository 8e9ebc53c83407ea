/*
 * Lays the visible children out in one row at their preferred sizes, centred both ways inside the
 * insets; hidden children take no space. The preferred and minimum sizes are both the row's size
 * plus the insets.
 */
package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Centres the visible children, side by side at their preferred sizes, in the middle of
 * the container; a dialog uses it to keep a panel centred however it is resized.
 */
public class ButtonLayout implements LayoutManager {

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = rowSize(parent);
    return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Dimension row = rowSize(parent);
    // With a container 300 wide, no insets and a row 200 wide, the row starts at x = 50; a
    // container narrower than the row gives a negative start, so the row spills over both sides.
    int x = insets.left + (parent.getWidth() - insets.left - insets.right - row.width) / 2;
    int top = insets.top + (parent.getHeight() - insets.top - insets.bottom) / 2;
    Component components[] = parent.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (!components[i].isVisible()) {
        continue;
      }
      Dimension size = components[i].getPreferredSize();
      // Each child is centred on the middle line: with the middle at 50, a child 20 high is placed
      // at y = 40.
      components[i].setBounds(x, top - size.height / 2, size.width, size.height);
      x += size.width;
    }
  }

  private Dimension rowSize(Container parent) {
    Dimension row = new Dimension();
    Component components[] = parent.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i].isVisible()) {
        Dimension size = components[i].getPreferredSize();
        row.width += size.width;
        row.height = Math.max(row.height, size.height);
      }
    }
    return row;
  }
}

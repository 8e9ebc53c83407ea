/*
 * Places children in a row from the right edge leftwards, each at its preferred size and centred
 * vertically. The container's preferred size is the sum of the child widths by the tallest child
 * height. Constraints and add or remove notices are ignored, so the child list is read directly on
 * each call.
 */
package com.bravavex.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

/**
 * A layout manager that aligns components to the right side of the tab.
 */
class RightAlignLayout implements LayoutManager2 {

  /** {@inheritDoc} */
  public void addLayoutComponent(Component comp, Object constraints) {
    // Do nothing
  }

  /** {@inheritDoc} */
  public Dimension maximumLayoutSize(Container parent) {
    return null;
  }

  /** {@inheritDoc} */
  public float getLayoutAlignmentX(Container parent) {
    return 0f;
  }

  /** {@inheritDoc} */
  public float getLayoutAlignmentY(Container parent) {
    return 0f;
  }

  /** {@inheritDoc} */
  public void invalidateLayout(Container parent) {
    // Do nothing
  }

  /** {@inheritDoc} */
  public void addLayoutComponent(String name, Component comp) {
    // Do nothing
  }

  /** {@inheritDoc} */
  public void removeLayoutComponent(Component comp) {
    // Do nothing
  }

  /** {@inheritDoc} */
  public Dimension preferredLayoutSize(Container parent) {
    // This starts as null, so a container without children gets a null preferred size, and also a
    // null minimum size, which reuses this method.
    Dimension size = null;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      // Every child must be a JComponent, or the cast throws ClassCastException.
      JComponent comp = (JComponent) parent.getComponent(i);
      Dimension ps = null;
      if (size == null)
        size = comp.getPreferredSize();
      else {
        ps = comp.getPreferredSize();
        size = new Dimension(size.width + ps.width, Math.max(size.height, ps.height));
      }
    }
    return size;
  }

  /** {@inheritDoc} */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /** {@inheritDoc} */
  public void layoutContainer(Container parent) {
    // Starts 5 pixels in from the right edge; child 0 is rightmost and each later child sits to
    // its left. For a parent 200 wide with children 16 and 8 wide, x becomes 179 and then 171.
    int x = parent.getWidth() - 5;
    int i = 0;
    while (i < parent.getComponentCount()) {
      JComponent comp = (JComponent) parent.getComponent(i);
      Dimension d = comp.getPreferredSize();
      x = x - d.width;
      // The vertical centre is shifted down by 1: a child 16 high in a parent 24 high gets y = 5.
      comp.setBounds(x, (parent.getHeight() - d.height) / 2 + 1, d.width, d.height);
      i++;
    }
  }

}

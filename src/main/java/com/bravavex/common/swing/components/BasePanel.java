package com.bravavex.common.swing.components;

import com.bravavex.jpdf.layout.OrientedLayout;

import javax.swing.JPanel;

/**
 * A panel that lays its children out in a row at their preferred widths, with a gap between them.
 */
public class BasePanel extends JPanel {
  public BasePanel() {
    this(0);
  }

  public BasePanel(int gap) {
    super(new OrientedLayout(OrientedLayout.HORIZONTAL, gap));
  }
}

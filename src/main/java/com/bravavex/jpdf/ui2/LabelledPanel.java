/*
 * Places a label and a given component side by side in one grid row.
 */
package com.bravavex.jpdf.ui2;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two-column row with a label followed by a component.
 */
public final class LabelledPanel extends JPanel {
  public LabelledPanel(String text, Component comp) {
    try {
        // A failure is only printed, so construction never throws, though the row may be left
        // incomplete.
        layoutRow(text, comp);
    }
    catch(Exception e) {
        e.printStackTrace();
    }
  }
  
  void layoutRow(String text, Component comp) throws Exception {
    GridLayout gridLayout = new GridLayout();
    // A default GridLayout has one row, which keeps the label and the component side by side.
    gridLayout.setColumns(2);
    setLayout(gridLayout);

    add(new JLabel(text));
    add(comp);
  }
}

package com.bravavex.jpdf.ui2;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Acts on the entry chosen in a ColorComboBox: the second entry sets no colour, the
 * third asks the user for a colour; either way the box shows its swatch again.
 */
final class ColorSelectionListener implements ActionListener {
  ColorSelectionListener(ColorComboBox box) {
    this.box = box;
  }

  public void actionPerformed(ActionEvent e) {
    int index = box.getSelectedIndex();

    if (index == 1) {
      box.setColor(null);
    }
    else if (index == 2) {
      Color color = JColorChooser.showDialog(box, String.valueOf(box.getSelectedItem()), box.getColor());

      if (color != null)
        box.setColor(color);
      else
        box.setSelectedIndex(0);
    }
  }

  private final ColorComboBox box;
}

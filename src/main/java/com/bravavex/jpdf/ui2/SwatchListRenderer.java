package com.bravavex.jpdf.ui2;

import java.util.List;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the entries of a ColorComboBox: the colour swatch as its icon alone, the
 * text entries as text.
 */
final class SwatchListRenderer extends DefaultListCellRenderer {
  /**
   * Package-private, so only code in com.bravavex.jpdf.ui2 can create one.
   */
  SwatchListRenderer(List items) {
  }
}

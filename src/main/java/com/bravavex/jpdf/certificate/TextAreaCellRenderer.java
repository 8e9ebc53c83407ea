/*
 * Renders table cells as word-wrapped text areas, with one component reused for every cell. Each
 * call resets colors, font, border and text from the table and UIManager, so nothing from the
 * previous cell carries over; the same instance is returned every time.
 */
package com.bravavex.jpdf.certificate;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Shows text in a text area.
 *
 */
final class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {

  // Encoded UIManager keys of this class
  private static final String[] strings;
  static {
    // UIManager keys used when a cell has focus: index 0 is the foreground, 1 the border and 2 the
    // background.
    String[] values = new String[3];
    values[0] = "Table.focusCellForeground";
    values[1] = "Table.focusCellHighlightBorder";
    values[2] = "Table.focusCellBackground";
    strings = values;
  }

  /**
   * Decodes a string stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a default table cell renderer.
   */
  public TextAreaCellRenderer() {
    super();
    // Wrapping by word lets long values break at spaces across several lines when the row is tall
    // enough.
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(true);
  }

  /**
   * 
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
   *      java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int col) {
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    setFont(table.getFont());

    Border border;
    if (hasFocus) {
      border = UIManager.getBorder(strings[1]);
      setBorder(border);
      // Focus colors replace the colors set above only for editable cells; a focused read-only
      // cell keeps its selection or table colors.
      if (table.isCellEditable(row, col)) {
        setForeground(UIManager.getColor(strings[0]));
        setBackground(UIManager.getColor(strings[2]));
      }
    } else {
      // Unfocused cells get 1 pixel of padding at top and bottom and 2 at left and right.
      setBorder(new EmptyBorder(1, 2, 1, 2));
    }

    // A null value renders as empty text.
    setText((value == null) ? "" : value.toString());
    return this;
  }

}// TextAreaCellRenderer

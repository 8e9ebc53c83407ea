/*
 * Each call first groups the visible children into lines of cells, a cell being the children
 * between two "tab" words, then takes each column's width as the widest cell at that position over
 * all lines, so tabbed cells line up. Sizes and positions are recomputed from preferred sizes on
 * every call; nothing is cached, so invalidateLayout has nothing to clear. Constraint strings are
 * kept per component from the add methods until removal.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Lays out a form line by line, each child at its preferred size, as the words of the
 * constraint string it was added with say: "br" starts a new line, "p" a new paragraph
 * (a line after an extra gap), "tab" moves to the next column, aligned across the lines,
 * and "hfill" stretches the last child of a line to the right edge. Without a constraint a
 * child follows the one before on the same line.
 */
public class ConstraintLayout implements LayoutManager2 {
  private static final int GAP = 5;

  private final Map constraints = new HashMap();

  public void addLayoutComponent(Component comp, Object constraint) {
    // A null constraint is stored as "", which matches no word, so that child just follows the one
    // before.
    constraints.put(comp, constraint == null ? "" : constraint.toString());
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, name);
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  /**
   * Words are split on whitespace and compared exactly, so "hfill" does not match "fill" and "br
   * p" holds both words.
   */
  private boolean has(Component comp, String word) {
    Object constraint = constraints.get(comp);
    if (constraint == null)
      return false;
    for (StringTokenizer words = new StringTokenizer((String) constraint); words.hasMoreTokens();)
      if (words.nextToken().equals(word))
        return true;
    return false;
  }

  /** Splits the visible children into lines of cells; a line's first entry is a Boolean, true after a paragraph break. */
  private List lines(Container parent) {
    List lines = new ArrayList();
    List line = null;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      if (!comp.isVisible())
        continue;
      // Hidden children are skipped along with their words, so a "br" on an invisible child breaks
      // nothing. The first visible child always opens a line, and a "p" there sets no flag since
      // no line precedes it; a "tab" on a child that opens a line adds no extra cell.
      boolean paragraph = has(comp, "p");
      if (line == null || paragraph || has(comp, "br")) {
        line = new ArrayList();
        line.add(Boolean.valueOf(paragraph && !lines.isEmpty()));
        line.add(new ArrayList());
        lines.add(line);
      } else if (has(comp, "tab")) {
        line.add(new ArrayList());
      }
      ((List) line.get(line.size() - 1)).add(comp);
    }
    return lines;
  }

  private static int cellWidth(List cell) {
    int width = 0;
    for (int i = 0; i < cell.size(); i++)
      width += (i > 0 ? GAP : 0) + ((Component) cell.get(i)).getPreferredSize().width;
    return width;
  }

  private static int lineHeight(List line) {
    int height = 0;
    for (int c = 1; c < line.size(); c++)
      for (int i = 0; i < ((List) line.get(c)).size(); i++)
        height = Math.max(height, ((Component) ((List) line.get(c)).get(i)).getPreferredSize().height);
    return height;
  }

  private static int[] columnWidths(List lines) {
    int columns = 0;
    for (int l = 0; l < lines.size(); l++)
      columns = Math.max(columns, ((List) lines.get(l)).size() - 1);
    int widths[] = new int[columns];
    for (int l = 0; l < lines.size(); l++) {
      List line = (List) lines.get(l);
      for (int c = 1; c < line.size(); c++)
        widths[c - 1] = Math.max(widths[c - 1], cellWidth((List) line.get(c)));
    }
    return widths;
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    List lines = lines(parent);
    int widths[] = columnWidths(lines);
    int width = 0;
    for (int c = 0; c < widths.length; c++)
      width += (c > 0 ? GAP : 0) + widths[c];
    int height = 0;
    for (int l = 0; l < lines.size(); l++) {
      List line = (List) lines.get(l);
      // Each line adds its height, a gap from the line above and a second gap after a paragraph
      // break; lines of height 20 and 18, the second with "p", give 20 + 5 + 5 + 18 = 48, plus two
      // margin gaps and the insets.
      height += (l > 0 ? GAP : 0) + (((Boolean) line.get(0)).booleanValue() ? GAP : 0) + lineHeight(line);
    }
    return new Dimension(width + insets.left + insets.right + 2 * GAP,
        height + insets.top + insets.bottom + 2 * GAP);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    List lines = lines(parent);
    int widths[] = columnWidths(lines);
    // Stretched children end one gap short of the right inset edge, matching the margin on the
    // left.
    int right = parent.getWidth() - insets.right - GAP;
    int y = insets.top + GAP;
    for (int l = 0; l < lines.size(); l++) {
      List line = (List) lines.get(l);
      if (((Boolean) line.get(0)).booleanValue())
        y += GAP;
      int height = lineHeight(line);
      int x = insets.left + GAP;
      for (int c = 1; c < line.size(); c++) {
        List cell = (List) line.get(c);
        int cx = x;
        for (int i = 0; i < cell.size(); i++) {
          Component comp = (Component) cell.get(i);
          Dimension size = comp.getPreferredSize();
          boolean last = c == line.size() - 1 && i == cell.size() - 1;
          // Only the very last child of a line honours "hfill", and it never gets less than its
          // preferred width.
          int width = last && has(comp, "hfill") ? Math.max(size.width, right - cx) : size.width;
          // Each child is centred vertically in its line: a 16-high child in a 20-high line sits 2
          // below the line's top.
          comp.setBounds(cx, y + (height - size.height) / 2, width, size.height);
          cx += width + GAP;
        }
        // The next cell starts after the full column width, not after this cell's children, which
        // keeps columns aligned across lines.
        x += widths[c - 1] + GAP;
      }
      y += height + GAP;
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}

package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The OrientedLayout manager lays out the visible components in a single row or
 * column with a fixed gap between them and does not place any limit on
 * component sizes. The orientation of the layout can be specified during
 * construction or set explicitly.
 */
public class OrientedLayout implements LayoutManager2 {

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  private static final ValueBox REMAINDER = new ValueBox("*");
  private static final ValueBox PREFERRED = new ValueBox("");
  private int orientation;
  private int gap;
  private Hashtable constraints;
  private static final String TEXT[] = new String[3];

  /**
   * Create a new OrientedLayout with a horizontal orientation and no gaps
   * between components.
   */
  public OrientedLayout() {
    this(HORIZONTAL, 0);
  }

  /**
   * Create a new OrientedLayout with the specified orientation and gap between
   * components.
   */
  public OrientedLayout(int orientation, int gap) {
    setOrientation(orientation);
    this.gap = gap;
    constraints = new Hashtable();
  }

  /**
   * Set the orientation of this layout.
   *
   * @see #HORIZONTAL
   * @see #VERTICAL
   * @exception IllegalArgumentException if the orientation is neither
   *            HORIZONTAL nor VERTICAL
   */
  public void setOrientation(int orientation) {
    if (orientation == HORIZONTAL || orientation == VERTICAL) {
      this.orientation = orientation;
    } else {
      throw new IllegalArgumentException(TEXT[2]);
    }
  }

  /**
   * Retrieve the orientation of this layout.
   *
   * @see #HORIZONTAL
   * @see #VERTICAL
   */
  public int getOrientation() {
    return orientation;
  }

  /**
   * Add a layout component to this layout manager using the specified size
   * constraint object: a ValueBox, a Number giving a fixed size, a String, or
   * null to use the component's preferred size.
   */
  public void addLayoutComponent(Component comp, Object constraint) {
    if (constraint instanceof ValueBox) {
      constraints.put(comp, constraint);
    } else if (constraint instanceof Number) {
      addLayoutComponent(comp, new IntValue(((Number) constraint).doubleValue()));
    } else if ("*".equals(constraint)) {
      addLayoutComponent(comp, REMAINDER);
    } else if ("".equals(constraint)) {
      addLayoutComponent(comp, PREFERRED);
    } else if (constraint instanceof String) {
      String s = (String) constraint;
      if (s.endsWith("%")) {
        double d = Double.valueOf(s.substring(0, s.length() - 1)).doubleValue() / 100;
        if (d > 1 || d < 0) {
          throw new IllegalArgumentException(TEXT[0]);
        } else {
          addLayoutComponent(comp, new DoubleValue(d));
        }
      } else {
        addLayoutComponent(comp, new IntValue(Double.valueOf(s).doubleValue()));
      }
    } else if (constraint == null) {
      addLayoutComponent(comp, PREFERRED);
    } else {
      throw new IllegalArgumentException(TEXT[1]);
    }
  }

  /**
   * Returns the alignment of this component in the X direction. The value will
   * range from 0.0 to 1.0, with 0.0 representing alignment closest to the
   * origin of the components drawing surface and 1.0 representing alignment
   * farthest from the origin. 0.5 is neutral, and entails no biasing.
   */
  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  /**
   * Returns the alignment of this component in the Y direction. The value will
   * range from 0.0 to 1.0, with 0.0 representing alignment closest to the
   * origin of the components drawing surface and 1.0 representing alignment
   * farthest from the origin. 0.5 is neutral, and entails no biasing.
   */
  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }

  /**
   * Not used by this implementation and will be ignored.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  /**
   * Returns the preferred layout size as the minimum size.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Returns an non-null instance of {@link Dimension} that represents the
   * maximum container size.
   */
  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Returns the preferred size of the <tt>parent</tt> Container given a
   * layout orientation and component sizes. Non-visible Components are
   * ignored.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Component comps[] = parent.getComponents();
    Insets insets = parent.getInsets();
    int width = 10;
    int height = 10;
    boolean first = true;
    for (int j = 0; j < comps.length; j++) {
      if (!comps[j].isVisible()) {
        continue;
      }
      Dimension size = comps[j].getPreferredSize();
      if (orientation == HORIZONTAL) {
        height = Math.max(height, size.height);
        width += size.width;
        if (first) {
          first = false;
        } else {
          width += gap;
        }
      } else {
        height += size.height;
        width = Math.max(width, size.width);
        if (first) {
          first = false;
        } else {
          height += gap;
        }
      }
    }
    return new Dimension(width + insets.right + insets.left, height + insets.top + insets.bottom);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = parent.getSize();
    size.width -= insets.left + insets.right;
    size.height -= insets.top + insets.bottom;
    Component components[] = parent.getComponents();
    int sizes[] = new int[components.length];
    int totalSpace = orientation == HORIZONTAL ? size.width : size.height;
    totalSpace -= (components.length - 1) * gap;
    int remainingSpace = totalSpace;
    ArrayList<Integer> remainingComponentIndicies = new ArrayList<Integer>();
    for (int k1 = 0; k1 < components.length; k1++) {
      if (!components[k1].isVisible()) {
        continue;
      }
      ValueBox constraint = (ValueBox) constraints.get(components[k1]);
      if (constraint == null || constraint == PREFERRED) {
        sizes[k1] = orientation == HORIZONTAL ? components[k1].getPreferredSize().width
            : components[k1].getPreferredSize().height;
      } else if (constraint instanceof IntValue) {
        sizes[k1] = ((IntValue) constraint).intValue();
      } else if (constraint instanceof DoubleValue) {
        sizes[k1] = (int) (totalSpace * ((DoubleValue) constraint).doubleValue());
      } else if (constraint == REMAINDER) {
        remainingComponentIndicies.add(new Integer(k1));
        sizes[k1] = 0;
      }
      remainingSpace -= sizes[k1];
    }
    // Components with the remainder constraint share the space left over equally.
    if (remainingComponentIndicies.size() > 0) {
      int remainderShare = remainingSpace / remainingComponentIndicies.size();
      for (Iterator i = remainingComponentIndicies.iterator(); i.hasNext(); ) {
        Integer index = (Integer) i.next();
        sizes[index.intValue()] = remainderShare;
      }
    }
    int position = orientation == HORIZONTAL ? insets.left : insets.top;
    for (int k = 0; k < components.length; k++) {
      if (!components[k].isVisible()) {
        continue;
      }
      if (orientation == HORIZONTAL) {
        components[k].setBounds(position, insets.top, sizes[k], size.height);
      } else {
        components[k].setBounds(insets.left, position, size.width, sizes[k]);
      }
      position += gap + sizes[k];
    }
  }

  static {
    char ac[] = "".toCharArray();
    int j = ac.length;
    for (int k = 0; j > k; k++) {
      char word0 = ac[k];
      int key;
      switch (k % 5) {
        case 0:
          key = 10;
          break;

        case 1:
          key = 83;
          break;

        case 2:
          key = 110;
          break;

        case 3:
          key = 74;
          break;

        default:
          key = 78;
          break;
      }
      ac[k] = (char) (word0 ^ key);
    }
    TEXT[0] = "percentage must be between 0% and 100%";

    char ac1[] = "".toCharArray();
    j = ac1.length;
    for (int k = 0; j > k; k++) {
      char word1 = ac1[k];
      int key;
      switch (k % 5) {
        case 0:
          key = 10;
          break;

        case 1:
          key = 83;
          break;

        case 2:
          key = 110;
          break;

        case 3:
          key = 74;
          break;

        default:
          key = 78;
          break;
      }
      ac1[k] = (char) (word1 ^ key);
    }
    TEXT[1] = "unsupported constraint";

    char ac2[] = "".toCharArray();
    j = ac2.length;
    for (int k = 0; j > k; k++) {
      char word2 = ac2[k];
      int key;
      switch (k % 5) {
        case 0:
          key = 10;
          break;

        case 1:
          key = 83;
          break;

        case 2:
          key = 110;
          break;

        case 3:
          key = 74;
          break;

        default:
          key = 78;
          break;
      }
      ac2[k] = (char) (word2 ^ key);
    }
    TEXT[2] = "orientation must be HORIZONTAL or VERTICAL";
  }
}

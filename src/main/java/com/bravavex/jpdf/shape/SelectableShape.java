/*
 * Base for editable shapes that paint themselves, draw eight square resize handles around padded
 * bounds while selected, and report property changes to listeners. The bounds are the current
 * shape's bounds grown by the handle size. handleIndexAt maps a point onto a 3×3 handle grid, and
 * handlerAt turns that result into a drag handler. Subclasses supply painting, handle hits,
 * copying and the updateAfterMove hook that translate calls after shifting the anchor. The
 * PropertyChangeSupport is created only when the first listener is added, so the fire methods do
 * nothing before that.
 */
package com.bravavex.jpdf.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The <code>SelectableShape</code> class represents a shape which can be manipulated by the active tool. 
 */
public abstract class SelectableShape implements Element2 {

  private PropertyChangeSupport changeSupport;
  private ElementManager owner;

  private boolean selected;
  private int handleSize = 7;
  /**
   * transient, so Java serialization leaves the outline out; it falls back to null on
   * deserialization.
   */
  private transient Shape outline;

  protected static final int HANDLE_TOP_LEFT = 1;
  protected static final int HANDLE_TOP = 2;
  protected static final int HANDLE_TOP_RIGHT = 3;
  protected static final int HANDLE_RIGHT = 4;
  protected static final int HANDLE_BOTTOM_RIGHT = 6;
  protected static final int HANDLE_BOTTOM = 7;
  protected static final int HANDLE_BOTTOM_LEFT = 8;
  protected static final int HANDLE_LEFT = 9;

  protected Shape shape;
  protected double anchorX;
  protected double anchorY;

  /**
   * Property names by index, used by the setters: 0 bounds, 1 shape, 2 outline, 3 selected, 4
   * handleSize.
   */
  private static final String[] decodedStrings;

  /**
   * Copies only the anchor and the reference to the same Shape object; listeners, selection,
   * outline and manager start empty, and the handle size is reset to 7.
   */
  SelectableShape(SelectableShape selectableshape) {
    changeSupport = null;
    selected = false;
    handleSize = 7;
    owner = null;
    anchorX = selectableshape.anchorX;
    anchorY = selectableshape.anchorY;
    shape = selectableshape.shape;
  }

  public SelectableShape() {
    changeSupport = null;
    selected = false;
    handleSize = 7;
    owner = null;
  }

  public void addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
    if (changeSupport == null)
      changeSupport = new PropertyChangeSupport(this);
    changeSupport.addPropertyChangeListener(propertychangelistener);
  }

  // Moves the given handle (1..9, row by row from the top left) by (d, d1).
  // Returns a bit mask: 1 if the width was flipped, 2 if the height was flipped.
  protected int adjustBounds(Rectangle2D.Double double1, int i, double d, double d1) {
    switch (i) {
    case 1:
      double1.x += d;
      double1.y += d1;
      double1.width -= d;
      double1.height -= d1;
      break;

    case 2:
      double1.y += d1;
      double1.height -= d1;
      break;

    case 3:
      double1.width += d;
      double1.y += d1;
      double1.height -= d1;
      break;

    case 4:
      double1.x += d;
      double1.width -= d;
      break;

    case 6:
      double1.width += d;
      break;

    case 7:
      double1.x += d;
      double1.height += d1;
      double1.width -= d;
      break;

    case 8:
      double1.height += d1;
      break;

    case 9:
      double1.width += d;
      double1.height += d1;
      break;
    }
    // The parameter is reused as the result mask. An index with no case (0, 5, anything else)
    // leaves the rectangle unchanged, but the flip step below still runs. Example: x=10, width=20,
    // case 6 with d=-30 gives width -10, which flips to x=0, width=10 and returns 1.
    i = 0;
    if (double1.width < 0.0D) {
      double1.x += double1.width;
      double1.width = -double1.width;
      i |= 1;
    }
    if (double1.height < 0.0D) {
      double1.y += double1.height;
      double1.height = -double1.height;
      i |= 2;
    }
    return i;
  }

  /**
   * With no point, the result is createHitAt(null, 9). A non-null current handler, or a point that
   * misses every handle, gives createHit; otherwise the handle index found is passed on.
   */
  public PointerHandler handlerAt(PointerHandler draghandler, Point point) {
    int i = 9;
    if (point != null) {
      if (draghandler != null)
        return createHit(draghandler, point);
      if ((i = handleIndexAt(point)) == -1)
        return createHit(draghandler, point);
    }
    return createHitAt(point, i);
  }

  protected PointerHandler createHit(PointerHandler draghandler, Point point) {
    return new DragTool(this, this);
  }

  protected PointerHandler createHitAt(Point point, int i) {
    return new DragTool(this, this, i);
  }

  /**
   * PropertyChangeSupport also skips the event when the old and new values are equal and non-null.
   */
  protected void fireBooleanChange(String s, boolean flag, boolean flag1) {
    if (changeSupport == null)
      return;
    changeSupport.firePropertyChange(s,
        new Boolean(flag), new Boolean(flag1));
  }

  protected void fireIntChange(String s, int i, int j) {
    if (changeSupport == null)
      return;
    changeSupport.firePropertyChange(s,
        new Integer(i), new Integer(j));
  }

  protected void fireObjectChange(String s, Object obj, Object obj1) {
    if (changeSupport == null)
      return;
    changeSupport.firePropertyChange(s, obj, obj1);
  }

  /**
   * The size grows by the full handle size, but the origin moves back only by half of it, rounded
   * down. Example: shape bounds (10,20,100,50) with handle size 7 become (7,17,107,57), so 3
   * pixels are added on the left and top and 4 on the right and bottom. Returns null when there is
   * no shape.
   */
  public Rectangle getBounds2() {
    Shape shape1 = getShape();
    if (shape1 == null)
      return null;
    Rectangle rectangle = shape1.getBounds();
    int i = getHandleSize();
    rectangle.width += i;
    rectangle.height += i;
    i >>= 1;
    rectangle.x -= i;
    rectangle.y -= i;
    return rectangle;
  }

  public int getHandleSize() {
    return handleSize;
  }

  public Shape getOutline() {
    return outline;
  }

  public KeyListener getKeyListener() {
    return null;
  }

  public ElementManager getManager() {
    return owner;
  }

  protected int handleIndexAt(Point point) {
    Rectangle rectangle = getBounds2();
    // Converts to coordinates relative to the padded bounds; negative values fall outside and end
    // with -1.
    int i = (int) (point.getX() - (double) rectangle.x);
    int j = (int) (point.getY() - (double) rectangle.y);
    int l = getHandleSize();
    int i1 = l / 2;
    int j1 = -1;
    // bit n is set when handle n is enabled; the centre (5) is not
    int enabledHandles = 990;
    // Picks the column first: the left strip is tested before the middle and right bands, so it
    // wins where they overlap on narrow shapes. Each mask test asks whether any handle in that
    // column is enabled (bits 1,4,7; 2,8; 3,6,9).
    if (i >= 0) {
      if (i < l
          && ((enabledHandles & 0x2) != 0 || (enabledHandles & 0x10) != 0 || (enabledHandles & 0x80) != 0))
        j1 = 1;
      else if (i >= rectangle.width / 2 - i1 && i < rectangle.width / 2 + i1
          && ((enabledHandles & 0x4) != 0 || (enabledHandles & 0x100) != 0))
        j1 = 2;
      else if (i >= rectangle.width - l && i < rectangle.width
          && ((enabledHandles & 0x8) != 0 || (enabledHandles & 0x40) != 0 || (enabledHandles & 0x200) != 0))
        j1 = 3;
    }
    if (j1 == -1 || j < 0)
      return -1;
    // Rows add 0, 3 or 6 to the column number, and the middle row is tested first. Example: bounds
    // 107×57, size 7, local point (105,28) gives column 3, and 28 lies in the band [25,31), so
    // handle 6. The centre cell (5) never counts as a handle.
    if (j >= rectangle.height / 2 - i1 && j < rectangle.height / 2 + i1
        && (enabledHandles & 1 << j1 + 3) != 0) {
      j1 += 3;
      if (j1 == 5)
        return -1;
      return j1;
    }
    if (j >= rectangle.height - l && j < rectangle.height
        && (enabledHandles & 1 << j1 + 6) != 0)
      return j1 + 6;
    if (j < l && (enabledHandles & 1 << j1) != 0)
      return j1;
    return -1;
  }

  public Shape getShape() {
    return shape;
  }

  /**
   * Sets the anchor directly and, unlike translate, does not call updateAfterMove.
   */
  public void moveTo(Point point) {
    anchorX = point.getX();
    anchorY = point.getY();
  }

  /**
   * Hit tests use the outline when one is set, otherwise the shape itself.
   */
  public boolean intersects2(Rectangle rectangle) {
    Shape shape1 = getOutline();
    if (shape1 == null)
      shape1 = getShape();
    return shape1.intersects(rectangle);
  }

  public boolean isDeletable() {
    return selected;
  }

  public void translate(double d, double d1) {
    anchorX += d;
    anchorY += d1;
    updateAfterMove();
  }

  /**
   * Handles are drawn only while selected, because isDeletable returns the selection flag.
   */
  public void paint(Graphics graphics) {
    Graphics2D graphics2d = (Graphics2D) graphics;
    paintShape(graphics2d);
    if (!isDeletable())
      return;
    paintHandles(graphics2d);
  }

  /**
   * The centre cell is skipped, so eight handles are drawn. Each one is filled white as an
   * (i+1)-square, then outlined in black with drawRect(i,i), which covers the same pixels.
   * Example: width 107, size 7 gives the middle column at 50 and the right column at 98. A handle
   * size of 0 draws nothing.
   */
  protected void paintHandles(Graphics2D graphics2d) {
    Rectangle rectangle = getBounds2();
    int i = getHandleSize();
    if (i == 0)
      return;
    int j = rectangle.width / 2;
    int k = rectangle.height / 2;
    int l = i / 2;
    int i1 = j - l;
    int j1 = k - l;
    int k1 = rectangle.width - i - 2;
    int l1 = rectangle.height - i - 2;
    // Draws in coordinates relative to the bounds; the matching translate at the end restores the
    // caller's Graphics transform.
    graphics2d.translate(rectangle.x, rectangle.y);
    graphics2d.setColor(Color.white);
    graphics2d.fillRect(0, 0, i + 1, i + 1);
    graphics2d.fillRect(i1, 0, i + 1, i + 1);
    graphics2d.fillRect(k1, 0, i + 1, i + 1);
    graphics2d.fillRect(0, j1, i + 1, i + 1);
    graphics2d.fillRect(k1, j1, i + 1, i + 1);
    graphics2d.fillRect(0, l1, i + 1, i + 1);
    graphics2d.fillRect(i1, l1, i + 1, i + 1);
    graphics2d.fillRect(k1, l1, i + 1, i + 1);
    graphics2d.setColor(Color.black);
    graphics2d.drawRect(0, 0, i, i);
    graphics2d.drawRect(i1, 0, i, i);
    graphics2d.drawRect(k1, 0, i, i);
    graphics2d.drawRect(0, j1, i, i);
    graphics2d.drawRect(k1, j1, i, i);
    graphics2d.drawRect(0, l1, i, i);
    graphics2d.drawRect(i1, l1, i, i);
    graphics2d.drawRect(k1, l1, i, i);
    graphics2d.translate(-rectangle.x, -rectangle.y);
  }

  protected abstract void paintShape(Graphics2D graphics2d);

  public void removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
    if (changeSupport == null)
      return;
    changeSupport.removePropertyChangeListener(propertychangelistener);
  }

  public void repaint() {
    ElementManager scrollpane = getManager();
    if (scrollpane == null)
      return;
    // Repaints the padded bounds, so the handle squares are cleared as well.
    scrollpane.repaintRegion(getBounds2());
  }

  public void setHandleSize(int i) {
    int j = handleSize;
    handleSize = i;
    // Fires even when the size is unchanged; equal Integer values are then dropped by
    // PropertyChangeSupport.
    fireIntChange(decodedStrings[4], j, handleSize);
  }

  public void setOutline(Shape shape1) {
    Shape shape2 = outline;
    outline = shape1;
    fireObjectChange(decodedStrings[2], shape2, outline);
  }

  public void setManager(ElementManager scrollpane) {
    owner = scrollpane;
  }

  public void setSelected(boolean flag) {
    // Returning early on no change means a listener only sees real toggles, so the old value is
    // always !flag.
    if (selected == flag)
      return;
    selected = flag;
    fireBooleanChange(decodedStrings[3], !flag, selected);
  }

  public void setShape(Shape shape1) {
    // The padded bounds are captured before the swap so listeners get a "bounds" event with the
    // old and new rectangles, followed by the "shape" event.
    Rectangle rectangle = getBounds2();
    Shape shape2 = shape;
    shape = shape1;
    fireObjectChange(decodedStrings[0], rectangle, getBounds2());
    fireObjectChange(decodedStrings[1], shape2, shape);
  }

  protected abstract void updateAfterMove();

  public abstract int hitHandle(int i, double d, double d1);

  /**
   * A selected shape claims its whole padded bounds. Otherwise the point must touch the outline or
   * shape as a 1×1 rectangle, or lie on a handle cell.
   */
  public boolean containsPoint(Point point) {
    if (isDeletable() && getBounds2().contains(point.getX(), point.getY()))
      return true;
    if (intersects2(new Rectangle((int) point.getX(),
        (int) point.getY(), 1, 1)))
      return true;
    if (handleIndexAt(point) != -1)
      return true;
    return false;
  }

  public abstract Element2 copy() throws CloneNotSupportedException;

  // property names, decoded at class load
  static {
    String as[] = new String[5];
    char ac[] = "".toCharArray();
    for (int j = 0; j < ac.length; j++)
      ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 19 : j % 5 == 1 ? 58 : j % 5 == 2 ? 124 : j % 5 == 3 ? 87 : 25));
    as[0] = "bounds";

    char ac1[] = "".toCharArray();
    for (int l = 0; l < ac1.length; l++)
      ac1[l] = (char) (ac1[l] ^ (l % 5 == 0 ? 19 : l % 5 == 1 ? 58 : l % 5 == 2 ? 124 : l % 5 == 3 ? 87 : 25));
    as[1] = "shape";

    char ac2[] = "".toCharArray();
    for (int j1 = 0; j1 < ac2.length; j1++)
      ac2[j1] = (char) (ac2[j1] ^ (j1 % 5 == 0 ? 19 : j1 % 5 == 1 ? 58 : j1 % 5 == 2 ? 124 : j1 % 5 == 3 ? 87 : 25));
    as[2] = "outline";

    char ac3[] = "".toCharArray();
    for (int l1 = 0; l1 < ac3.length; l1++)
      ac3[l1] = (char) (ac3[l1] ^ (l1 % 5 == 0 ? 19 : l1 % 5 == 1 ? 58 : l1 % 5 == 2 ? 124 : l1 % 5 == 3 ? 87 : 25));
    as[3] = "selected";

    char ac4[] = "".toCharArray();
    for (int j2 = 0; j2 < ac4.length; j2++)
      ac4[j2] = (char) (ac4[j2] ^ (j2 % 5 == 0 ? 19 : j2 % 5 == 1 ? 58 : j2 % 5 == 2 ? 124 : j2 % 5 == 3 ? 87 : 25));
    as[4] = "handleSize";
    decodedStrings = as;
  }
}

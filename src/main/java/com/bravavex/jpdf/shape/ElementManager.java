/*
 * Holds the ordered shape list of one Board, paints it and turns shape changes into scaled repaint
 * requests on the page. Adding a shape sets its manager and attaches one shared
 * ElementChangeListener, which calls shapeChanged or repaintShape when the shape fires property
 * changes. Removing a shape detaches both again. List order is paint order: index 0 is painted
 * first, so it lies at the back.
 */
package com.bravavex.jpdf.shape;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
  Keeps the shapes of a page, paints them and repaints their regions.
*/
public final class ElementManager {
	
  private ArrayList shapes = new ArrayList();

  private PropertyChangeListener changeListener = new ElementChangeListener(this);

  private Board page;

  private PropertyChangeSupport support;

  public ElementManager(Board p) {
    page = p;
  }

  public void addShape(Element2 shape) {
    // A shape already in the list is left alone, so it never gets a second listener or a second
    // entry.
    if (shapes.contains(shape)) {
      return;
    }
    shapes.add(shape);
    shape.setManager(this);
    shape.addPropertyChangeListener(changeListener);
    repaintRegion(shape.getBounds2());
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    if (support == null) {
      support = new PropertyChangeSupport(this);
    }
    support.addPropertyChangeListener(pcl);
  }

  final void shapeChanged(Element2 e, Rectangle oldBounds, Rectangle newBounds) {
    // With no old bounds only the new area is repainted. With old bounds but no new bounds nothing
    // is repainted.
    if (oldBounds == null) {
      if (newBounds != null) {
        repaintRegion(newBounds);
      }
      return;
    }
    if (newBounds != null) {
      repaintRegion(oldBounds.union(newBounds));
    }
  }

  public Board getPage() {
    return page;
  }

  public List getShapes() {
    return shapes;
  }

  public void paint(Graphics g) {
    Rectangle clipRegion = g.getClipBounds();
    for (int i = 0, size = shapes.size(); i < size; i++) {
      Element2 element = (Element2) shapes.get(i);
      Rectangle bounds = element.getBounds2();
      // A null clip paints every shape. Otherwise only shapes whose bounds meet the clip are
      // painted.
      if (clipRegion == null || clipRegion.intersects(bounds)) {
        element.paint(g);
      }
    }
  }

  public void removeShape(Element2 element) {
    shapes.remove(element);
    element.removePropertyChangeListener(changeListener);
    element.setManager(null);
    repaintRegion(element.getBounds2());
    // Deletable shapes are also dropped from the page's list by building a filtered copy and
    // handing it to setShapeList, so the page's current list is not edited in place.
    if (element.isDeletable()) {
      Board aPage = getPage();
      if (aPage != null) {
        List pageShapes = aPage.getShapeList();
        if (pageShapes != null) {
          ArrayList newShapes = new ArrayList();
          newShapes.addAll(pageShapes);
          newShapes.remove(element);
          aPage.setShapeList(newShapes);
        }
      }
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    if (support == null) {
      return;
    }
    support.removePropertyChangeListener(pcl);
  }
  
  public void repaintRegion(Rectangle r) {
    Board aPage = getPage();
    if (aPage == null) {
      return;
    }
    // Shape bounds are scaled by the page zoom and widened by 2 pixels on each side. For example,
    // bounds (10,10,20,20) at zoom 2 repaint (18,18,44,44).
    float zoom = aPage.getScale();
    aPage.repaint((int) (r.getX() * zoom) - 2, (int) (r.getY() * zoom) - 2,
      (int) (r.getWidth() * zoom) + 4, (int) (r.getHeight() * zoom) + 4);
  }

  final void repaintShape(Element2 shape) {
    repaintRegion(shape.getBounds2());
  }

  public void setPage(Board p) {
    page = p;
  }

  public void sendToBack(Element2 shape) {
    shapes.remove(shape);
    shapes.add(0, shape);
    repaintRegion(shape.getBounds2());
  }
  
  public void bringToFront(Element2 shape) {
    shapes.remove(shape);
    shapes.add(shape);
    repaintRegion(shape.getBounds2());
  }
  
}

/*
 * Forwards property changes from Element2 sources to their ElementManager. A "bounds" change
 * repaints the old and new rectangles together, and any other property repaints the shape's
 * current bounds. Events from other sources are ignored.
 */
package com.bravavex.jpdf.shape;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ElementChangeListener implements PropertyChangeListener {

  final ElementManager manager;
	
  private static final String key = "bounds".intern();

  ElementChangeListener(ElementManager buff) {
    manager = buff;
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getSource() instanceof Element2) {
      if (key.equals(e.getPropertyName())) {
        manager.shapeChanged((Element2) e.getSource(), (Rectangle) e.getOldValue(),
        (Rectangle) e.getNewValue());
      } else {
        manager.repaintShape((Element2) e.getSource());
      }
    }
  }

}

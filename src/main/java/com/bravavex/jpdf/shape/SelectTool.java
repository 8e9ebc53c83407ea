package com.bravavex.jpdf.shape;

import java.awt.Point;
import java.awt.Rectangle;

/**
  Tool for a SelectionRectangle.
*/
public final class SelectTool extends DragTool {

  private static final String key = "zoomToRect".intern();

  public SelectTool(SelectionRectangle s, Element2 selectedShape, int handleIndex) {
    super(s, selectedShape, handleIndex);
  }

  /**
    Removes the involed SelectionRectangle and then notifies the page with its bounds.
  */
  public boolean beginDrag(Point p, int e, int modifiers) {
    Rectangle oldBounds = shape.getBounds2();
    ElementManager shaped = shape.getManager();
    shaped.removeShape(shape);
    shaped.getPage().notifyChange(key, oldBounds);
    return true;
  }

}

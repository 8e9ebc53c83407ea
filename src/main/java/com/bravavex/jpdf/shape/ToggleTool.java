package com.bravavex.jpdf.shape;

import java.awt.Point;

/**
  A PointerHandler for ImageShape to load the image file.
*/
public class ToggleTool extends DragTool {

  public ToggleTool(SelectableShape s) {
    super(s);
  }

  /**
    If no image is set, lets one be chosen; removes the shape when none is chosen.
  */
  public boolean beginDrag(Point p, int i, int j) {
    ImageShape imgShape = (ImageShape) shape;
    if (imgShape.getImage2() != null) {
      return true;
    }
    if (imgShape.chooseImage() == false) {
      shape.getManager().removeShape(shape);
    }
    return true;
  }

}

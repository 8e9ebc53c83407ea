package com.bravavex.jpdf.shape;

import java.awt.Point;

/**
  A basic PointerHandler that moves a shape or one of its handles.
*/
public class DragTool implements PointerHandler {
	
  protected SelectableShape shape;

  private int handleIndex;

  /**
    The x of last mousedragged point.
  */
  private double lastX;

  /**
    The y of last mousedragged point.
  */
  private double lastY;

  public DragTool(SelectableShape s) {
    this(s, null);
  }

  public DragTool(SelectableShape s, Element2 selectedShape) {
    this(s, selectedShape, -1);
  }

  public DragTool(SelectableShape s, Element2 selectedShape, int hndlIndex) {
    shape = s;
    handleIndex = hndlIndex;
  }

  /**
    Do nothing.
  */
  public boolean beginDrag(Point p, int m, int eventID) {
    return true;
  }

  /**
    Mapping drag point to transformating type, then change the involed shape.
  */
  public void dragTo(Point p) {
    int mappedHandle = -1;

    switch (getHandleIndex()) {
    case -1:
      shape.translate(p.getX() - getLastX(), p.getY() - getLastY());
      break;
    default:
      mappedHandle = shape.hitHandle(getHandleIndex(), (int) (p.getX() - getLastX()),
                                     (int) (p.getY() - getLastY()));
      break;
    }
    handleIndex = mapHandle(getHandleIndex(), mappedHandle);
	
    rememberPoint(p);	
  }
  
  protected double getLastX() {
    return lastX;
  }

  protected double getLastY() {
    return lastY;
  }

  protected int getHandleIndex() {
    return handleIndex;
  }

  /**
    Mirrors the handle index when the shape was flipped horizontally (flag 1)
    or vertically (flag 2).
  */
  private int mapHandle(int handleIndex, int newHandleIndex) {
    int newIndex = handleIndex;

    if ((newHandleIndex & 1) == 1) {
      switch (newIndex) {
      case 1:
        newIndex = 3;
        break;
      case 3:
        newIndex = 1;
        break;
      case 6:
        newIndex = 4;
        break;
      case 4:
        newIndex = 6;
        break;
      case 9:
        newIndex = 7;
        break;
      case 7:
        newIndex = 9;
        break;
      default:
        break;
      }
    }
    if ((newHandleIndex & 2) == 2) {
      switch (newIndex) {
      case 7:
        newIndex = 1;
        break;
      case 1:
        newIndex = 7;
        break;
      case 8:
        newIndex = 2;
        break;
      case 2:
        newIndex = 8;
        break;
      case 9:
        newIndex = 3;
        break;
      case 3:
        newIndex = 9;
        break;
      default:
        break;
      }
    }
    return newIndex;
  }
	
  /**
    Remembers the last point.
  */
  public void endDrag(Point p) {
    rememberPoint(p);
  }
  
  protected void rememberPoint(Point p) {
    lastX = p.getX();
    lastY = p.getY();
  }

}

package com.bravavex.jpdf.shape;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
  Tool for changing point properties of the involed PolylineShape object.
*/
public final class PolylineTool extends DragTool {
	
  private boolean appending;

  private int index;

  public PolylineTool(PolylineShape s, boolean append, int index) {
    super(s);
    appending = append;
    this.index = index;
  }

  /**
    On release in append mode, adds p as a new point and returns false.
    On press with modifiers 2, drops the last point when its offset from the
    previous one is small.
  */
  public boolean beginDrag(Point p, int eventID, int modifiers) {
    PolylineShape polyShape = (PolylineShape) shape;
    if (eventID == MouseEvent.MOUSE_RELEASED) {
      if (appending) {
        float[] newPoints = new float[polyShape.pointCount * 2 + 2];
        System.arraycopy(polyShape.points, 0, newPoints, 0,
                         polyShape.pointCount * 2);
        newPoints[newPoints.length - 2] = (float) p.getX();
        newPoints[newPoints.length - 1] = (float) p.getY();
        index = polyShape.pointCount++;
        polyShape.points = newPoints;
        polyShape.updateAfterMove();
        rememberPoint(p);
      } else {
        return true;
      }
    } else if (eventID == MouseEvent.MOUSE_PRESSED) {
      if (modifiers == 2) {
        if (polyShape.pointCount > 2) {
          int last = polyShape.pointCount * 2 - 2;
          float dx = polyShape.points[last] - polyShape.points[last - 2];
          dx = Math.abs(dx + dx);
          float dy = polyShape.points[last + 1] - polyShape.points[last - 1];
          dy = Math.abs(dy + dy);
          if (dx <= 25.0F && dy <= 25.0F) {
            float[] newPoints = new float[last];
            System.arraycopy(polyShape.points, 0, newPoints, 0, newPoints.length);
            polyShape.pointCount--;
            polyShape.points = newPoints;
            polyShape.updateAfterMove();
          }
        }
        return true;
      }
      rememberPoint(p);
    } else {
      return true;
    }
    return false;
  }

  /**
    Move relative point to p.
  */
  public void dragTo(Point p) {
    PolylineShape polyShape = (PolylineShape) shape;
    double x = p.getX() - getLastX();
    double y = p.getY() - getLastY();
    polyShape.points[index * 2] += x;
    polyShape.points[index * 2 + 1] += y;
    polyShape.updateAfterMove();
    rememberPoint(p);
  }

}

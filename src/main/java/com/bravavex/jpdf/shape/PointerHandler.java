package com.bravavex.jpdf.shape;

import java.awt.Point;

/**
  Interface for event listeners.
*/
public interface PointerHandler {

  /**
    This PointerHandler starts its job.
  */
  public boolean beginDrag(Point p, int eventID, int modifiers);

  /**
    This PointerHandler should move to p.
  */
  public void dragTo(Point p);
  
  /**
    This PointerHandler finish its job.
    @param p the last point in path
  */
  public void endDrag(Point p);
  
}

package com.bravavex.jpdf.shape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

/**
  Interface for shapes.
*/
public interface Element2 {
	
  public void addPropertyChangeListener(PropertyChangeListener pcl);
	
  /**
    Returns a copy of this Element2,
    or throws CloneNotSupportedException.
  */
  public Element2 copy() throws CloneNotSupportedException;
  
  /**
    The handler to be used for a pointer action at p.
  */
  public PointerHandler handlerAt(PointerHandler handler, Point p);

  /**
    The bounds of this shape.
  */
  public Rectangle getBounds2();
  
  /**
    The KeyListener for this shape.
  */
  public KeyListener getKeyListener();
  
  /**
    The ElementManager this Element2 belongs.
  */
  public ElementManager getManager();
  
  /**
    Move this Element2 to p.
  */
  public void moveTo(Point p);
  
  public boolean intersects2(Rectangle r);
  
  /**
    Whether removing the shape also removes it from the page's shape list.
  */
  public boolean isDeletable();
  
  /**
    Translate the whole Element2 by dx, dy.
  */
  public void translate(double dx, double dy);
	
  public void paint(Graphics g);
  
  public void removePropertyChangeListener(PropertyChangeListener pcl);
	
  /**
    Moves handle ix of this Element2 by sx, sy.
    @return flags telling whether the shape was flipped horizontally (1) or vertically (2)
  */
  public int hitHandle(int ix, double sx, double sy);
  
  /**
    Setting whether the shape is selected.
  */
  public void setSelected(boolean b);
	
  public void setManager(ElementManager manager);
	
  public boolean containsPoint(Point p);

}

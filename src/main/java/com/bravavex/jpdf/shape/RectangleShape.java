package com.bravavex.jpdf.shape;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle shape.
 */
public class RectangleShape extends TextShape {
    // =======================================================
    // Constructors.
    // =======================================================
    /**
     * Constructs a 10 by 10 rectangle anchored at (10, 10).
     */
    public RectangleShape() {
        height = 10.0;
        width = 10.0;
        anchorX = 10.0;
        anchorY = 10.0;
        setBorderColor(Color.black);
        setFillColor(Color.yellow.darker());
        createStroke();
        updateAfterMove();
    }
    
    /**
     * Copy constructor.
     * 
     * @param original
     *            the original element.
     */
    public RectangleShape(RectangleShape original) {
        super(original);
        
        anchorX = original.anchorX;
        anchorY = original.anchorY;
        width = original.width;
        height = original.height;
    }
    
    @Override
    public Element2 copy() {
        return new RectangleShape(this);
    }
    
    
    // =======================================================
    // Instance variables.
    // =======================================================
    /**
     * The height and width of the shape.
     */
    double height;
    double width;
    
    
    // =======================================================
    // Geometry Methods.
    // =======================================================
    
    // Moving, intersecting...
    
    @Override
    public Shape getShape2() {
        return new Rectangle2D.Double(anchorX, anchorY, width, height);
    }
    
    public void moveTo(Point newPoint) {
        super.moveTo(newPoint);
        
        width = 1;
        height = 1;
        
        updateAfterMove();
    }
    
    public boolean intersects2(Rectangle r) {
        boolean intersects = super.intersects2(r);
        
        if (Board.mode == 0) {
            if (!intersects) {
                Shape represent = getShape2();
                
                if (represent != null) {
                    intersects = represent.intersects(r);
                } else {
                    intersects = false;
                }
                
            } else {
                intersects = true;
            }
        }
        
        return intersects;
    }
    
    
    // Resizing...
    
    /**
     * Resizes the bounding box of the shape after a handle was moved.
     * 
     * @param handleNumber
     *            The handle for which the shape is to be resized.
     * @param handleX
     *            The handle's new x-coordinate.
     * @param handleY
     *            The handle's new y-coordinate.
     * @return the resulting handle number.
     */
    public int hitHandle(int handleNumber, double handleX, double handleY) {
        Rectangle2D.Double bounds = new Rectangle2D.Double(anchorX, anchorY,
                width, height);
        
        handleNumber = super.adjustBounds(bounds, handleNumber, handleX,
                handleY);
        
        anchorX = bounds.getX();
        anchorY = bounds.getY();
        width = bounds.getWidth();
        height = bounds.getHeight();
        
        updateAfterMove();
        
        return handleNumber;
    }
    
    
    /*
     * Updates the shape after the geometry has changed.
     */
    protected void updateAfterMove() {
        int m = Board.mode;
        
        Shape represent = getShape2();
        if (m == 0) {
            // Without a shape, fall back to the plain bounding rectangle.
            if (represent != null) {
                setShape(getStroke().createStrokedShape(represent));
                return;
            }
        }
        
        Shape shape = new Rectangle2D.Double(anchorX, anchorY, width, height);
        
        setShape(shape);
    }
    
    
}

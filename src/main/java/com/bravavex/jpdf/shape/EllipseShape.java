package com.bravavex.jpdf.shape;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape drawn as an ellipse inside its bounding box.
 */
public final class EllipseShape extends TextShape {
    // =======================================================
    // Constructors.
    // =======================================================
    public EllipseShape() {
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
    public EllipseShape(EllipseShape original) {
        super(original);
        
        height = original.height;
        width = original.width;
    }
    
    @Override
    public Element2 copy() {
        return new EllipseShape(this);
    }
    
    
    // =======================================================
    // Instance variables.
    // =======================================================
    /**
     * The height and width of the shape.
     */
    private double height;
    private double width;
    
    
    // =======================================================
    // Geometry Methods.
    // =======================================================
    @Override
    public Shape getShape2() {
        return new Ellipse2D.Double(anchorX, anchorY, width, height);
    }
    
    @Override
    public void moveTo(Point newPoint) {
        super.moveTo(newPoint);
        
        width = 1;
        height = 1;
        
        createStroke();
        updateAfterMove();
    }
    
    @Override
    public boolean intersects2(Rectangle r) {
        boolean intersects = super.intersects2(r);
        
        if (Board.mode == 0) {
            if (!intersects) {
                intersects = getShape2().intersects(r);
            } else {
                intersects = true;
            }
        }
        
        return intersects;
    }
    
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
    
    @Override
    protected void updateAfterMove() {
        Shape strokedShape = getStroke().createStrokedShape(getShape2());
        
        setShape(strokedShape);
    }
}

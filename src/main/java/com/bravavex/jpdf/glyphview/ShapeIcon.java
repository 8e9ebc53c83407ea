/*
 * Icon that fills a Shape in black with antialiasing at the position it is given. Its size is the
 * shape's integer bounds, worked out lazily after each setShape.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;

public class ShapeIcon implements Icon {

    private Shape	shape;
    /**
     * A value of -1 after setShape marks the size as stale; the getters recompute it on next use.
     */
    int width;
    int height;
    
    public ShapeIcon() {
        height = 0;
        width = 0;
    }

    public int getIconHeight() {
        if(GlyphViewer.initialized == 0) {
            if(height < 0)
                computeBounds();
        }
        return height;
    }


    public int getIconWidth() {
        if(GlyphViewer.initialized == 0) {
            if(width < 0)
                computeBounds();
        }
        return width;
    }
    
    public Shape getShape() {
        return shape;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A null shape paints nothing.
        if(shape == null)
            return;
        if(GlyphViewer.initialized == 0 && !(g instanceof Graphics2D))
            return;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(x, y);
        g2.setColor(Color.black);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.fill(shape);
        g2.translate(-x, -y);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        height = -1;
        width = -1;
    }
    
    /**
     * A null shape gives a 0 by 0 icon. Otherwise getBounds rounds outward to whole pixels, so a
     * shape spanning x from 0.2 to 7.5 gets width 8.
     */
    private void computeBounds() {
        if(GlyphViewer.initialized == 0 && shape == null) {
            height = 0;
            width = 0;
            return;
        }
        Rectangle bounds = shape.getBounds();
        width = bounds.width;
        height = bounds.height;
    }
}

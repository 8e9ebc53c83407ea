/*
 * Shows an Area scaled up by 300 and drawn around the point (300, 300), with short red axis marks
 * at that origin, a magenta bounding box and the shape filled in black.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;

import javax.swing.JPanel;

public final class ShapePanel extends JPanel {
    Area shape;

    public ShapePanel(Area area) {
        // Copying first keeps the caller's Area from being scaled by the transform below.
        shape = new Area(area);
        // A point at (0.5, -0.25) moves to (150, -75), so shapes in unit coordinates become
        // visible at pixel size.
        shape.transform(AffineTransform.getScaleInstance(300, 300));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        // Moving the origin lets negative coordinates down to -300 still fall inside the panel.
        g2d.translate(300, 300);

        g2d.setColor(Color.red);
        g2d.drawLine(0, 0, 10, 0);
        g2d.drawLine(0, 0, 0, 10);

        g2d.setColor(Color.magenta);
        RectangularShape bountingRect = shape.getBounds2D();
        // The casts truncate, so the drawn box can sit up to a pixel off the exact bounds.
        g2d.drawRect((int) bountingRect.getMinX(),
                (int) bountingRect.getMinY(),
                (int) bountingRect.getWidth(),
                (int) bountingRect.getHeight());

        g2d.setColor(Color.black);
        g2d.fill(shape);
    }
}

package com.bravavex.jpdf.render;

import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.SwingUtilities;

/**
 * The surface a page is rendered on: a Graphics2D, the component that shows it
 * (repainted by refresh), the path last painted and the clip collected from text.
 */
public final class PageCanvas {
    final Component component;
    private final Graphics2D graphics;
    private Shape path;
    private Area textClip;

    public PageCanvas(Graphics2D graphics, Component component) {
        this.graphics = graphics;
        this.component = component;
    }

    public void setPaint(Paint paint) {
        graphics.setPaint(paint);
    }

    public Paint getPaint() {
        return graphics.getPaint();
    }

    public void setStroke(Stroke stroke) {
        graphics.setStroke(stroke);
    }

    public Stroke getStroke() {
        return graphics.getStroke();
    }

    public void setComposite(Composite composite) {
        graphics.setComposite(composite);
    }

    /** Keeps the path about to be painted. */
    public void setPath(Shape path) {
        this.path = path;
    }

    public Shape getPath() {
        return path;
    }

    public void fill(Shape shape) {
        graphics.fill(shape);
    }

    public void draw(Shape shape) {
        graphics.draw(shape);
    }

    public void drawImage(Image image, AffineTransform transform) {
        graphics.drawImage(image, transform, null);
    }

    /** Intersects the clip with the shape, in user space. */
    public void clip(Shape shape) {
        graphics.clip(shape);
    }

    public Shape getClip() {
        return graphics.getClip();
    }

    public void setClip(Shape clip) {
        graphics.setClip(clip);
    }

    /** Adds the area, in user space, to the clip that the end of the text object applies. */
    public void addClip(Area area) {
        Area device = area.createTransformedArea(graphics.getTransform());
        if (textClip == null)
            textClip = device;
        else
            textClip.add(device);
    }

    /** Intersects the clip with the text collected by addClip, and forgets it. */
    public void applyTextClip() {
        if (textClip == null)
            return;
        AffineTransform at = graphics.getTransform();
        graphics.setTransform(new AffineTransform());
        graphics.clip(textClip);
        graphics.setTransform(at);
        textClip = null;
    }

    public AffineTransform getTransform() {
        return graphics.getTransform();
    }

    public void setTransform(AffineTransform transform) {
        graphics.setTransform(transform);
    }

    public void transform(AffineTransform transform) {
        graphics.transform(transform);
    }

    /** Repaints the component on the event thread, when there is one. */
    public void refresh() {
        if (component != null)
            SwingUtilities.invokeLater(new RepaintTask(this));
    }

    public void dispose() {
        graphics.dispose();
    }
}

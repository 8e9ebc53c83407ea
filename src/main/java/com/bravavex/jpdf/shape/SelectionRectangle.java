package com.bravavex.jpdf.shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * An instance of this class is used to select several other shapes.
 * 
 */
public class SelectionRectangle extends RectangleShape {
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException(cloneMessage);
    }

    // =======================================================
    // Overridden methods.
    // =======================================================
    /**
     * Creates a handler for the handle <code>handleNumber</code>.
     * 
     * @param location
     *            the current mouse location.
     * @param handleNumber
     *            the handle number.
     * @return a new handler for the handle <code>handleNumber</code>.
     */
    protected PointerHandler createHitAt(final Point location,
            final int handleNumber) {

        return new SelectTool(this, this, handleNumber);
    }

    /**
     * Paints the handles.
     */
    protected void paintHandles(final Graphics2D g) {
        // No need to show handles; the mouse is enough.
    }

    /**
     * Paints the shape.
     */
    protected void paintShape(final Graphics2D g) {
        g.setXORMode(Color.white);
        g.setStroke(getSelectionStroke());
        final Rectangle BOUNDS = getBounds2();

        if (Board.mode == 0) {
            if (BOUNDS.width <= 1 || BOUNDS.height <= 1)
                return;
        } else if (BOUNDS.width <= 1) {
            return;
        }

        g.drawRect(BOUNDS.x, BOUNDS.y, BOUNDS.width, BOUNDS.height);
    }

    protected BasicStroke getSelectionStroke() {
        return new BasicStroke(1, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 10, new float[] { 7, 3, 1, 3 }, 0);
    }

    /**
     * Moves the handle by delegating to the superclass, then registers the
     * selection in the board.
     * 
     * @param handle
     *            the handle number of the new handle choice.
     * @param x
     *            the new x-coordinate of the handle.
     * @param y
     *            the new y-coordinate of the handle.
     */
    public int hitHandle(int handle, double x, double y) {
        handle = super.hitHandle(handle, x, y);
        registerInModel();
        return handle;
    }

    // =======================================================
    // Model-related methods.
    // =======================================================
    /**
     * Stores the objects inside the selection, together with this rectangle,
     * in the board.
     */
    private void registerInModel() {
        final Board board = getManager().getPage();
        final List objects = board.getObjectsIn(getBounds2());
        if (Board.mode == 0) {
            if (!objects.contains(this)) {
                objects.add(this);
            }

            board.setShapeList(objects);
        }
    }

    private static final String cloneMessage;

    static {
        String resource = "";

        final char[] mask1 = { 'b', 14, ']', 15, 'Y' };

        char[] tableau1 = resource.toCharArray();
        for (int i = 0, chiffre2 = tableau1.length - 1; i <= chiffre2; i++) {

            tableau1[i] ^= mask1[i % mask1.length];
        }

        cloneMessage = new String(tableau1).intern();
    }
}

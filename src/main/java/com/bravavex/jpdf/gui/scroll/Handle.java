package com.bravavex.jpdf.gui.scroll;

import java.awt.Cursor;
import java.awt.Rectangle;

/**
 * A handle that can be dragged with the mouse.
 * 
 * @see HandleMouseAdapter
 */
public interface Handle {

    /**
     * Is this handle in drag mode ?
     * @return true if active
     */
    boolean isActive();

    /**
     * Get the bounds of the handle.
     * @return the bounding box
     */
    Rectangle getBounds();

    /**
     * Tells which kind of handle this is.
     * @return the kind of the handle
     */
    int getKind();

    /**
     * Move the handle by the given deltas.
     */
    void moveBy(int deltaX, int deltaY);

    /**
     * Set or reset the cursor.
     * @param cursor the cursor to show
     */
    void setCursor(Cursor cursor);

}

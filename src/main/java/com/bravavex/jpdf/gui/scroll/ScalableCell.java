package com.bravavex.jpdf.gui.scroll;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Cell that is scaled and placed by {@link PageGridLayout}.
 */

public interface ScalableCell extends HandleProvider
{

    /**
     * Returns the insets of this cell.
     */
    public Insets getInsets();

    /**
     * Returns the page index represented by this cell.
     */
    public int getPageIndex();

    /**
     * Returns the effective preferred size of this cell at its current scale.
     */
    public Dimension getPreferredSize2();

    /**
     * Returns the current scaling factor.
     */
    public float getScale();

    /**
     * Returns the size of this cell's content at scale 1.
     */
    public Dimension getContentSize();

    /**
     * Sets the bounds of this cell.
     */
    public void setBounds2(int x, int y, int w, int h);

    /**
     * Sets the page index represented by this cell.
     */
    public void setPageNumber(int val);

    /**
     * Turns the content of this cell by this many degrees.
     */
    public void setRotation(int degree);

    /**
     * Sets a new scale factor for this cell.
     */
    public void setScale(float scale);

    /**
     * Selects or unselects this cell's component.
     */
    public void setSelected(boolean val);

    public boolean isSelected();

    public Rectangle getSnappedBounds(Rectangle bounds);
    
}

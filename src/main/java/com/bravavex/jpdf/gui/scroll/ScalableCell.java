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
     * Returns the effective minimum size of this cell.
     */
    public Dimension getMinimumSize2();

    /**
     * Sets the bounds of this cell.
     */
    public void setBounds2(int x, int y, int w, int h);

    /**
     * Sets the page index represented by this cell.
     */
    public void setPageIndex(int val);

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

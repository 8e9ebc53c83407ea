/*
 * Gray Swing panel that arranges pages with a PageGridLayout and forwards its grid, padding, scale
 * and fill-mode settings to that layout. Each accessor casts the current layout to PageGridLayout,
 * so installing a layout of another type makes them throw ClassCastException.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public final class PageContainer extends JPanel implements LayoutConstants, HandleProvider
{
    public PageContainer() {
        // Starts with a one-column, one-row grid.
        super(new PageGridLayout(1, 1));
        this.setBackground(Color.gray);
    }
    
    /**
     * Grid capacity; 2 columns by 3 rows gives 6.
     */
    public int getPagesPerScreen() {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        return layout.getColumns() * layout.getRows();
    }
    
    public Dimension getPreferredSize() {
        final LayoutManager lm = this.getLayout();
        return lm.preferredLayoutSize(this);
    }
    
    /**
     * Reads the layout's padding value, which setRotation writes.
     */
    public int getRotation() {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        return layout.getPadding();
    }
    
    public float getZoom() {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        return layout.getScale();
    }
    
    public int getFitMode() {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        return layout.getFillMode();
    }
    
    public void setGrid(final int col, final int row) {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        layout.setGrid(col, row);
    }
    
    public void setRotation(final int padding) {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        layout.setPadding(padding);
    }
    
    public void setZoom(final float scale) {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        layout.setScale(scale);
    }
    
    public void setFitMode(final int fillMode) {
        final PageGridLayout layout = (PageGridLayout)this.getLayout();
        layout.setFillMode(fillMode);
    }
    
    /**
     * Checks for null before each of the three getParent steps and returns null when the chain is
     * shorter. The final cast throws ClassCastException if the third ancestor is not a Handle.
     */
    public Handle getHandle() {
        // the handle is the ancestor three levels up the component hierarchy
        Component component = this;
        for (int it = 0; it < 3; ++it) {
            if (component == null) {
                return null;
            }
            component = component.getParent();
        }
        return (Handle)component;
    }
}

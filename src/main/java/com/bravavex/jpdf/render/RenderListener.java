package com.bravavex.jpdf.render;

import com.bravavex.jpdf.gui.scroll.LayoutFlags;

import java.awt.Component;

/**
 * Allows page rendering management operations
 * to be performed on a page renderer.
 */
public interface RenderListener {
    /**
     * Puts a page to this listener renderer.
     * @param current the page to render.
     */
    public void renderPage(LayoutFlags current);
    /**
     * Clears this renderer.
     */
    public void clear();
    /**
     * Sets the target components for this renderer.
     * @param targets the target components.
     */
    public void setTargets(Component[] targets);
    /**
     * Checks if this renderer is stopped.
     */
    public boolean isStopped();
    /**
     * Cancel current rendering process.
     */
    public void cancel();
}

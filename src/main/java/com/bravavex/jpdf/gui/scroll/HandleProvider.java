package com.bravavex.jpdf.gui.scroll;

/**
 * Components returning their drag handle with this interface
 * can be dragged with a mouse assigned with HandleMouseAdapter.
 * 
 * @see HandleMouseAdapter
 */
public interface HandleProvider {

    /**
     * Return the drag handle of the component.
     * @return the handle
     */
    Handle getHandle();

}

/*
 * Listens for resizes and has the owning PageScrollPane restore its saved view state after each
 * one.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeHandler extends ComponentAdapter
{
    final PageScrollPane scrollPane;
    
    ResizeHandler(final PageScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }
    
    @Override
    public void componentResized(final ComponentEvent e) {
        this.scrollPane.restoreViewState();
    }
}

/*
 * Passes single mouse clicks on to TablePanel.handleClick.
 */
package com.bravavex.jpdf.outline.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SingleClickHandler extends MouseAdapter {
    final TablePanel owner;
    SingleClickHandler(final TablePanel _owner) { this.owner = _owner; }
    public void mouseClicked(final MouseEvent evt) {
        // A double click delivers a second event with count 2, which is ignored here.
        if(evt.getClickCount() == 1) this.owner.handleClick(evt);
    }
}

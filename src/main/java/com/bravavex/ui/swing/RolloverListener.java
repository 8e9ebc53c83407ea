package com.bravavex.ui.swing;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the hand cursor while the mouse is over a button painted by
 * {@link RolloverButtonUI}.
 */
class RolloverListener extends MouseAdapter {

    public void mouseEntered(MouseEvent evt) {
        evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent evt) {
        evt.getComponent().setCursor(Cursor.getDefaultCursor());
    }
}

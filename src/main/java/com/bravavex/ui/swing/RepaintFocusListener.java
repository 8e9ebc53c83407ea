/*
 * Repaints whichever component gains or loses focus, so painting that depends on focus, such as a
 * focus rectangle, is redrawn both ways.
 */
package com.bravavex.ui.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintFocusListener implements FocusListener {

    public void focusGained(FocusEvent e) {
        e.getComponent().repaint();
    }

    public void focusLost(FocusEvent e) {
        e.getComponent().repaint();
    }

}

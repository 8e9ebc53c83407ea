/*
 * Drives a widget's hover flag, its hand cursor and its panel's selection from mouse events, with
 * isHit deciding whether the pointer is on the active area. Moves over the area set the hand
 * cursor and hovered, exits reset both, and a release on the area toggles the panel's selected
 * state. While BaseComponent.inverted is set, hit tests are skipped: entering and moving only
 * repaint, and any release writes back the current selection.
 */
package com.bravavex.ui.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class WidgetMouseHandler extends MouseInputAdapter {
    
    final ToolbarWidget widget;
    
    WidgetMouseHandler(ToolbarWidget widget) {
        super();
        
        this.widget = widget;
    }
    
    /**
     * On a hit, this returns after setting the cursor, without setting hovered or repainting;
     * hovered becomes true only on the next move. A miss clears hovered and repaints.
     */
    public void mouseEntered(MouseEvent evt) {
        boolean inverted = BaseComponent.inverted;
        
        if (!inverted) {
            if (this.widget.isHit(evt)) {
                evt.getComponent().setCursor(Cursor.getPredefinedCursor(
                        Cursor.HAND_CURSOR));
                return;
            }
            
            this.widget.hovered = false;
        }
        
        this.widget.panel.repaint();
    }
    
    /**
     * Cursor and hover are cleared unconditionally, whatever the inverted flag.
     */
    public void mouseExited(MouseEvent evt) {
        evt.getComponent().setCursor(Cursor.getDefaultCursor());
        this.widget.hovered = false;
        this.widget.panel.repaint();
    }
    
    /**
     * Every path repaints. The hit path repaints before its early return so the new hover state
     * shows.
     */
    public void mouseMoved(MouseEvent evt) {
        boolean inverted = BaseComponent.inverted;
        
        if (!inverted) {
            if (this.widget.isHit(evt))  {
                evt.getComponent().setCursor(Cursor.getPredefinedCursor(
                        Cursor.HAND_CURSOR));
                
                this.widget.hovered = true;
                this.widget.panel.repaint();
                return;
            }
            
            evt.getComponent().setCursor(Cursor.getDefaultCursor());
            this.widget.hovered = false;
        }
        
        this.widget.panel.repaint();
    }
    
    /**
     * The press location is not checked, so a drag that ends on the area still toggles. A release
     * elsewhere changes nothing.
     */
    public void mouseReleased(MouseEvent evt) {
        boolean inverted = BaseComponent.inverted;
        
        if (inverted || this.widget.isHit(evt)) {                
            this.widget.panel.setSelected(inverted 
                    ? this.widget.panel.isSelected()
                    : !this.widget.panel.isSelected());
        }
    }
}

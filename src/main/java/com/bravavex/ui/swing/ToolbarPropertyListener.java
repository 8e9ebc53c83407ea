/*
 * Calls the widget's update on selection changes. With BaseComponent.inverted set, any "selected"
 * event updates. Otherwise the panel must be ready, and either selected must change to true while
 * the panel is not armed, or the event must be named by the first key with "selected" as its new
 * value.
 */
package com.bravavex.ui.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToolbarPropertyListener implements PropertyChangeListener {
    
    final ToolbarWidget widget;
    
    private static final String[] lookupKeys = new String[] {
            "".intern(),
            "selected".intern()
    };
    
    ToolbarPropertyListener(ToolbarWidget widget) {
        super();
        
        this.widget = widget;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        if (BaseComponent.inverted) {
            if (lookupKeys[1].equals(evt.getPropertyName())) {
                this.widget.update();
            }
            
            return;
        }
        
        // Boolean.TRUE.equals treats a null new value as false. For example, selected turning true
        // while the panel is armed causes no update.
        if ((lookupKeys[1].equals(evt.getPropertyName())
                && Boolean.TRUE.equals(evt.getNewValue()) && 
                !this.widget.panel.isArmed()) || (lookupKeys[0].equals(
                        evt.getPropertyName())
                && lookupKeys[1].equals(evt.getNewValue()))) {
            if (this.widget.panel.isReady()) {
                this.widget.update();
            }
        }
    }
}

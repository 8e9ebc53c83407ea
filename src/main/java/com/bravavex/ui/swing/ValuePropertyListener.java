/*
 * Calls the controller's refresh when a "currentTip" property change arrives, and ignores every
 * other property name.
 */
package com.bravavex.ui.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValuePropertyListener implements PropertyChangeListener {
    
    final ToolbarController controller;
    
    private static final String lookupKey = "currentTip".intern();
    
    ValuePropertyListener(ToolbarController controller) {
        super();
        
        this.controller = controller;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // With the constant on the left, an event whose property name is null simply fails the
        // test.
        if (lookupKey.equals(evt.getPropertyName())) {
            this.controller.refresh();
        }
    }
}

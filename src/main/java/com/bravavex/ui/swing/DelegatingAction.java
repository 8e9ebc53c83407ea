/*
 * Swing action named by the "Next Tip" key. Performing it updates the controller's widget, and it
 * reports itself enabled exactly when that widget is.
 */
package com.bravavex.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
    
    final ToolbarController controller;
    
    private static final String lookupKey = "Next Tip".intern();
    
    public DelegatingAction(ToolbarController controller) {
        super(lookupKey);
        
        this.controller = controller;
    }
    
    public void actionPerformed(ActionEvent evt) {
        this.controller.widget.update();
    }
    
    /**
     * The reported state follows the widget directly, so calling setEnabled on this action does
     * not change what isEnabled returns.
     */
    public boolean isEnabled() {
        return this.controller.widget.isEnabled();
    }
}

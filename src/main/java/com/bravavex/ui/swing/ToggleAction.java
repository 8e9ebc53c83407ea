/*
 * Action named "toggle" that flips the selected state of the widget's panel. It is enabled only
 * while the panel is visible. With BaseComponent.inverted set, it writes back the current state,
 * so nothing changes.
 */
package com.bravavex.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {
    
    final ToolbarWidget widget;
    
    private static final String lookupKey = "toggle".intern();
    
    public ToggleAction(ToolbarWidget widget) {
        super(lookupKey);
        
        this.widget = widget;
    }

    public void actionPerformed(ActionEvent evt) {
        this.widget.panel.setSelected(BaseComponent.inverted 
                ? this.widget.panel.isSelected()
                : !this.widget.panel.isSelected());
    }
    
    public boolean isEnabled() {
        return this.widget.panel.isVisible();
    }
}

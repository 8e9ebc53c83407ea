/*
 * Reacts to property changes on a host's component. While BaseComponent.inverted is clear, only a
 * "selected" change resets the host and revalidates before the repaint. With the flag set, every
 * event only repaints.
 */
package com.bravavex.ui.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RevalidatingPropertyListener implements PropertyChangeListener {
    
    final ComponentHost host;
    
    private static final String lookupKey = "selected".intern();
    
    RevalidatingPropertyListener(ComponentHost host) {
        super();
        
        this.host = host;
    }
    
    /**
     * Other property names return early and get no repaint. The reset runs first, so the layout
     * pass queued by revalidate works on the reset host.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (!BaseComponent.inverted) {
            if (!evt.getPropertyName().equals(lookupKey)) {
                return;
            }
            
            this.host.reset();
            this.host.component.revalidate();
        }
        
        this.host.component.repaint();
    }
}

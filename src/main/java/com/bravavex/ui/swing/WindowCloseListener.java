/*
 * Window adapter that runs the given save-choice listener when the window is closing, passing a
 * null event as DialogCloseListener does.
 */
package com.bravavex.ui.swing;

import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    
    final ToolbarController controller;
    private final ActionListener saveChoice;
    
    WindowCloseListener(ToolbarController controller, 
            ActionListener saveChoice) {
        super();
        
        this.controller = controller;
        this.saveChoice = saveChoice;
    }
    
    /**
     * Only the closing event is handled. The callback receives null, so it must not read the
     * event.
     */
    public void windowClosing(WindowEvent evt) {
        this.saveChoice.actionPerformed(null);
    }
}

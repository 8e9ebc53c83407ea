/*
 * Action listener that hides a dialog and then runs a given save-choice listener.
 */
package com.bravavex.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogCloseListener implements ActionListener {
    
    final ToolbarController controller;
    private final JDialog dialog;
    private final ActionListener saveChoice;
    
    DialogCloseListener(ToolbarController controller, JDialog dialog, 
            ActionListener saveChoice) {
        super();
        
        this.controller = controller;
        this.dialog = dialog;
        this.saveChoice = saveChoice;
    }
    
    /**
     * The dialog is hidden before the callback runs. The callback receives a null event, so it
     * must not read the event.
     */
    public void actionPerformed(ActionEvent evt) {
        this.dialog.setVisible(false);
        this.saveChoice.actionPerformed(null);
    }
}

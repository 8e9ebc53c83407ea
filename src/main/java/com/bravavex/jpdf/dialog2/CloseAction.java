package com.bravavex.jpdf.dialog2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hides the settings window.
 */
final class CloseAction extends AbstractAction {
    //~ Instance variables -----------------------------------------------------

    final Settings settings;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new CloseAction object.
     */
    CloseAction(Settings w) {
        settings = w;
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent some) {
        settings.setVisible(false);
    }
}

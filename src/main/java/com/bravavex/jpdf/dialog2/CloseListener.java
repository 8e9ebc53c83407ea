package com.bravavex.jpdf.dialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the settings window.
 */
final class CloseListener implements ActionListener {
    //~ Instance variables -----------------------------------------------------

    final Settings settings;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new CloseListener object.
     */
    CloseListener(Settings s) {
        settings = s;
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent some) {
        settings.setVisible(false);
    }
}

/*
 * Disposes the given ImageDialog whenever the action it is attached to fires.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {
    final ImageDialog dialog;

    DisposeListener(ImageDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}

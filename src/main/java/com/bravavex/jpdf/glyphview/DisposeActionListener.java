/*
 * Action listener that disposes the FontTreeFrame it was given whenever its action fires, for
 * example on a button press.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener implements ActionListener {
    
    final FontTreeFrame viewer;
    
    DisposeActionListener(FontTreeFrame viewer) {
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent event) {
        viewer.dispose();
    }
}

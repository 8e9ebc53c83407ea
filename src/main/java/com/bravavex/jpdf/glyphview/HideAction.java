/*
 * Action bound to a FontTreeFrame that hides the frame without disposing it, so the frame can be
 * shown again.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAction extends AbstractAction {
    
    final FontTreeFrame owner;

    HideAction(FontTreeFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.setVisible(false);
    }
}

/*
 * Shows the owning OutlinePanel's popup menu when a mouse event is the platform's popup trigger.
 */
package com.bravavex.jpdf.outline.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

final class PopupHandler extends MouseAdapter {
    final OutlinePanel owner;
    PopupHandler(final OutlinePanel _owner) { this.owner = _owner; }
    /**
     * The trigger comes on press on some platforms and on release on others, so both events are
     * checked.
     */
    public void mousePressed(final MouseEvent evt) {
        showPopup(evt);
    }
    public void mouseReleased(final MouseEvent evt) {
        showPopup(evt);
    }
    private void showPopup(final MouseEvent evt) {
        if(evt.isPopupTrigger()) {
            final TreePath path = this.owner.tree.getPathForLocation(evt.getX(), evt.getY());
            OutlinePanel target = this.owner;
            // With mode 0, the node under the cursor becomes the selection first, and a click off
            // any node shows no menu; other modes show the menu wherever the click lands.
            if(BasePanel.mode == 0) {
                target.tree.setSelectionPath(path);
                if(path == null) return;
                target = this.owner;
            }
            // The coordinates are relative to the source component, which is also the component
            // the menu is shown on.
            target.popupMenu.show((JComponent)(evt.getSource()), evt.getX(), evt.getY());
        }
    }
}

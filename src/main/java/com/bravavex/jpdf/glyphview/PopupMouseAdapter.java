/*
 * Shows the tree's popup menu at the mouse position when a press or release is the platform's
 * popup trigger, after first selecting the row under the pointer. Both events are checked because
 * platforms differ on which of them is the trigger.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

final class PopupMouseAdapter extends MouseAdapter {
    
    final FontTree tree;
    
    PopupMouseAdapter(FontTree tree) {
        this.tree = tree;
    }

    public void mousePressed(MouseEvent event) {
        showPopupIfTriggered(event);
    }
        
    public void mouseReleased(MouseEvent event) {
        showPopupIfTriggered(event);
    }

    private void showPopupIfTriggered(MouseEvent event) {
        if(event.isPopupTrigger()) {
            TreePath path = tree.getPathForLocation(event.getX(), event.getY());
            if(GlyphViewer.initialized == 0) {
                // The selection follows the click; over empty space the path is null, which clears
                // the selection, and no menu is shown.
                tree.setSelectionPath(path);
                if(path == null) {
                    return;
                }
            }
            tree.popupMenu.show((JComponent)event.getSource(), event.getX(), event.getY());
        }

    }
}

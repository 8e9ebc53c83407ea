package com.bravavex.jpdf.glyphview;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

/** The tree of PDF objects a {@link FontTreeFrame} shows, with a popup menu on its nodes. */
final class FontTree extends JTree {
    final JPopupMenu popupMenu = new JPopupMenu();

    FontTree() {
        addMouseListener(new PopupMouseAdapter(this));
    }
}

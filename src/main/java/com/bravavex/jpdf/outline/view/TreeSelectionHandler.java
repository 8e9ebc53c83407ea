/*
 * Forwards every tree selection event unchanged to the owning OutlinePanel's selectionChanged
 * method.
 */
package com.bravavex.jpdf.outline.view;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionHandler implements TreeSelectionListener {
    final OutlinePanel owner;
    TreeSelectionHandler(final OutlinePanel _owner) { this.owner = _owner; }
    public void valueChanged(final TreeSelectionEvent evt) {
        this.owner.selectionChanged(evt);
    }
}

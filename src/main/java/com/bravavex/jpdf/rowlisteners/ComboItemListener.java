/*
 * Commits the owning TextEditor's change on every item event, for deselections as well as
 * selections, since the state is not checked.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboItemListener
implements ItemListener {

    final TextEditor owner;
    ComboItemListener(final TextEditor owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent evt) {
        this.owner.commitChange();
    }

}

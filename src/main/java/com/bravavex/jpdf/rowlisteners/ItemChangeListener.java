package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the owning editor when an item state changes.
 *  
 */
final class ItemChangeListener
implements ItemListener {

    final ComboEditor owner;

    ItemChangeListener(final ComboEditor owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent evt) {
        this.owner.refresh();
    }

}

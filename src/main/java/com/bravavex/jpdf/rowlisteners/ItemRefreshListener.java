/*
 * Item listener that calls updateControls on its owning OptionsPanel each time the state of the
 * control it watches changes.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemRefreshListener implements ItemListener {
    final OptionsPanel owner;

    ItemRefreshListener(final OptionsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.owner.updateControls();
    }
}

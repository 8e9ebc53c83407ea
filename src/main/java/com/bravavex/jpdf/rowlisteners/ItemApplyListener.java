/*
 * Item listener that, on every item state change of the control it is registered with, calls
 * refreshEnabledState on the stored StylePropertiesPanel.
 */
package com.bravavex.jpdf.rowlisteners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemApplyListener implements ItemListener {
    final StylePropertiesPanel stylePropertiesPanel;

    ItemApplyListener(final StylePropertiesPanel stylePropertiesPanel) {
        this.stylePropertiesPanel = stylePropertiesPanel;
    }

    public void itemStateChanged(final ItemEvent itemEvent) {
        this.stylePropertiesPanel.refreshEnabledState();
    }
}

/*
 * Forwards the combo box's current selection, cast to String, to the owning panel's selectItem
 * whenever the combo fires an action.
 */
package com.bravavex.jpdf.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboItemListener implements ActionListener {
    final ComboPanel panel;

	ComboItemListener(ComboPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
        // A selection that is not a String throws ClassCastException here, and a null selection is
        // passed through unchanged.
        panel.selectItem((String) panel.combo.getSelectedItem());
    }
}

package com.bravavex.jpdf.rowlisteners;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A list of values to choose from, with the chosen value shown beside it.
 */
final class ComboEditor extends JPanel {

    private final JComboBox combo = new JComboBox();
    private final JLabel value = new JLabel();

    ComboEditor() {
        super(new BorderLayout());
        combo.addItemListener(new ItemChangeListener(this));
        add(combo, BorderLayout.CENTER);
        add(value, BorderLayout.EAST);
    }

    /** Shows the chosen value. */
    void refresh() {
        Object chosen = combo.getSelectedItem();
        value.setText(chosen == null ? "" : chosen.toString());
    }
}

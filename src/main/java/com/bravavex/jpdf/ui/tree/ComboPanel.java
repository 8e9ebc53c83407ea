package com.bravavex.jpdf.ui.tree;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A list of items to choose from; the chosen item is told to the panel's listeners as the
 * new value of its "selectedItem" property.
 */
public class ComboPanel extends JPanel {
    final JComboBox combo = new JComboBox();

    public ComboPanel() {
        super(new BorderLayout());
        combo.addActionListener(new ComboSelectionListener(this));
        add(combo, BorderLayout.CENTER);
    }

    void selectItem(String name) {
        firePropertyChange("selectedItem", null, name);
    }
}

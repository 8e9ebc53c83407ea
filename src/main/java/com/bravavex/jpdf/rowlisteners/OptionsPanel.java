package com.bravavex.jpdf.rowlisteners;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An option that is switched on with a check box, and its value, which can only be
 * edited while the option is on.
 */
final class OptionsPanel extends JPanel {

    private final JCheckBox option = new JCheckBox();
    private final JTextField value = new JTextField(10);

    OptionsPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        option.addItemListener(new ItemRefreshListener(this));
        add(option);
        add(value);
        updateControls();
    }

    /** Lets the value be edited only while the option is on. */
    void updateControls() {
        value.setEnabled(option.isSelected());
    }
}

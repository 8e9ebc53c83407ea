package com.bravavex.jpdf.rowlisteners;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a list of values to put into it and a button that empties it.
 */
final class TextEditor extends JPanel {

    private final JTextField textField = new JTextField(20);
    private final JComboBox choices = new JComboBox();

    TextEditor() {
        super(new BorderLayout());
        choices.addItemListener(new ComboItemListener(this));
        JButton clearButton = new JButton("Clear");
        clearButton.addActionListener(new ClearTextListener(this));
        add(choices, BorderLayout.NORTH);
        add(textField, BorderLayout.CENTER);
        add(clearButton, BorderLayout.EAST);
    }

    JTextField getTextField() {
        return textField;
    }

    /** Puts the chosen value into the text field. */
    void commitChange() {
        Object chosen = choices.getSelectedItem();
        textField.setText(chosen == null ? "" : chosen.toString());
    }
}

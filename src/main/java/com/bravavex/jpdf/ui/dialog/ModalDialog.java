/*
 * Builds a dialog whose south edge holds a right-aligned Close button wired to a
 * DialogCloseListener.
 */
package com.bravavex.jpdf.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that its Close button (a DialogCloseListener) hides and disposes.
 */
public class ModalDialog extends JDialog {

    public ModalDialog(Frame owner, boolean modal) {
        super(owner, modal);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new DialogCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack runs after the button panel is added so the size covers it, and the dialog is
        // centred on its owner only once that size is known.
        pack();
        setLocationRelativeTo(owner);
    }
}

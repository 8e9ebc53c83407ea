/*
 * Builds a modal settings dialog around a FileChooserPanel, with a right-aligned Close button
 * below it. Both the button and the Escape key close the dialog through listener objects that hold
 * it.
 */
package com.bravavex.jpdf.dialog2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The settings window: its page for the directory and the file, closed with its button
 * or with Escape.
 */
final class Settings extends JDialog {

    Settings(Frame owner) {
        super(owner, "Settings", true);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(new FileChooserPanel(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Escape is bound at the root pane with WHEN_IN_FOCUSED_WINDOW, so it works whichever
        // component has focus. pack sizes the window after every part has been added.
        getRootPane().getActionMap().put("close", new CloseAction(this));
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        pack();
    }
}

package com.bravavex.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A tip-of-the-day dialog over a {@link TipPane}: shows the current tip,
 * steps to the next one with the "Next Tip" button and closes with "Close"
 * or the window's close box.
 */
public class ToolbarController {

    final TipPane widget;
    private final JLabel tipLabel = new JLabel();

    public ToolbarController(TipPane widget) {
        this.widget = widget;
        widget.setLayout(new BorderLayout());
        widget.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        widget.add(tipLabel, BorderLayout.CENTER);
        widget.addPropertyChangeListener(new ValuePropertyListener(this));
        refresh();
    }

    /** Shows the tip the pane holds now. */
    void refresh() {
        tipLabel.setText(widget.getTip());
    }

    /** Creates the modal dialog showing the tips; the caller makes it visible. */
    public JDialog createDialog(Component parent) {
        Frame owner = parent == null ? JOptionPane.getRootFrame()
                : JOptionPane.getFrameForComponent(parent);
        JDialog dialog = new JDialog(owner, "Tip of the Day", true);
        ActionListener saveChoice = evt -> dialog.dispose();
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new DialogCloseListener(this, dialog, saveChoice));
        dialog.addWindowListener(new WindowCloseListener(this, saveChoice));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new DelegatingAction(this)));
        buttons.add(closeButton);
        dialog.getContentPane().add(widget, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(closeButton);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }
}

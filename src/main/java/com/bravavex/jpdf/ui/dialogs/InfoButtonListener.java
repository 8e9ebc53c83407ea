/*
 * Shows a details popup for a StatusPanel. Each click builds a fresh InfoPanel, copies the panel's
 * status, page count, limit and mode into it, and displays it in a plain message dialog over the
 * panel's frame.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class InfoButtonListener implements ActionListener {

    final StatusPanel panel;

    /**
     * Resource key for the popup title, resolved through Messages on each click.
     */
    private static final String titleKey = "Security.details";

    InfoButtonListener(final StatusPanel statusPanel) {
        this.panel = statusPanel;
    }

    public void actionPerformed(final ActionEvent e) {
        final InfoPanel message = new InfoPanel();
        message.updateStatus(panel.status, panel.pageCount, panel.limit, panel.mode);
        JOptionPane.showMessageDialog(panel.frame, message, Messages.lookup(titleKey), JOptionPane.PLAIN_MESSAGE);
    }

    private static String decode(final String in) {
        final char[] chars = in.toCharArray();
        final char[] key = {76, 101, 36, 28, 41};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        return new String(chars).intern();
    }
}

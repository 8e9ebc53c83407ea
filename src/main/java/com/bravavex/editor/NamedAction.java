/*
 * A Swing action that toggles one item of a ControlPanel, named by commandKey: an item the panel
 * reports hidden is shown, and any other is hidden.
 */
package com.bravavex.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NamedAction extends AbstractAction {
    String commandKey;
    final ControlPanel controlPanel;

    public NamedAction(ControlPanel controlPanel, String name, String commandKey) {
        this.controlPanel = controlPanel;
        // nameKey matches the Action NAME key, so menus and buttons built from this action display
        // the given name.
        this.putValue(nameKey, name);
        this.commandKey = commandKey;
    }

    public void actionPerformed(ActionEvent e) {
        if (!ControlPanel.strictMode &&
                controlPanel.isItemHidden(commandKey)) {
            controlPanel.showItem(commandKey);
            return;
        }
        controlPanel.hideItem(commandKey);
    }

    private static final String nameKey = "Name";

    /**
     * XORs each char with a key that repeats every five positions, so a second call restores the
     * input, and interns the result.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

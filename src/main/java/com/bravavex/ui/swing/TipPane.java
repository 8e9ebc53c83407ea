package com.bravavex.ui.swing;

import javax.swing.JPanel;

/**
 * The tips of a tip-of-the-day dialog and the one shown now; its
 * {@link ToolbarController} lays it out and shows the current tip.
 */
public class TipPane extends JPanel {

    private final String[] tips;
    private int current;

    public TipPane(String[] tips) {
        this.tips = tips;
    }

    public String getTip() {
        return tips.length == 0 ? "" : tips[current];
    }

    /** Steps to the next tip, after the last back to the first. */
    public void update() {
        int old = current;
        current = tips.length == 0 ? 0 : (current + 1) % tips.length;
        firePropertyChange("currentTip", old, current);
    }
}

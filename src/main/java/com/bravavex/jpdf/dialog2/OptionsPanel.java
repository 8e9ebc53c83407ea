package com.bravavex.jpdf.dialog2;

import javax.swing.JPanel;

/**
 * The panel of the settings window that holds its option controls.
 */
final class OptionsPanel extends JPanel {
    /** Control flag the settings pages test; always false. */
    static boolean bypass;
}

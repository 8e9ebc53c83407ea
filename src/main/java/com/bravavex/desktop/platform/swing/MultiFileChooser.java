package com.bravavex.desktop.platform.swing;

import javax.swing.JFileChooser;

/**
 * A file chooser in which the user may choose several files at once.
 */
public class MultiFileChooser extends JFileChooser {
    public MultiFileChooser() {
        setMultiSelectionEnabled(true);
    }
}

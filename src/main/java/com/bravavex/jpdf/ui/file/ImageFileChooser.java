package com.bravavex.jpdf.ui.file;

import javax.swing.JFileChooser;

/**
 * A file chooser that offers image files.
 */
public class ImageFileChooser extends JFileChooser {
    public ImageFileChooser() {
        setFileFilter(new ExtensionFileFilter());
    }
}

package com.bravavex.jpdf.ui.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The filter a {@link FileChooserPanel} browses with when it is given none: all files.
 */
final class DefaultFileFilter extends FileFilter {
    public boolean accept(File f) {
        return true;
    }

    public String getDescription() {
        return "All files";
    }
}

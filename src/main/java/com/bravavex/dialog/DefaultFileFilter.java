package com.bravavex.dialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The filter of a chooser that selects a directory: it shows directories only.
 */
final class DefaultFileFilter extends FileFilter {
    public boolean accept(File file) {
        return file.isDirectory();
    }

    public String getDescription() {
        return "Directories";
    }
}

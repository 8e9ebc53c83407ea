/*
 * Lets a Swing file chooser filter serve as a java.io FilenameFilter by rebuilding a File from the
 * directory and the name.
 */
package com.bravavex.dialog;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

final class FileFilterAdapter implements FilenameFilter {
  private final FileFilter filter;

  FileFilterAdapter(FileFilter filter) {
    this.filter = filter;
  }
  
  public boolean accept(File dir, String name) {
    return filter.accept(new File(dir, name));
  }
}

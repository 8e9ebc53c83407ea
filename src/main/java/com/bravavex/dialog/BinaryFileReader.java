package com.bravavex.dialog;

import java.io.File;
import java.io.IOException;

/**
 * A buffered read-only file with a movable position, the base of readers
 * of binary font files.
 */
public class BinaryFileReader extends BufferedRandomAccessFile {

  public BinaryFileReader(File file) throws IOException {
    super(file, "r", 4096);
  }

  public long getPosition() throws IOException {
    return getFilePointer();
  }

  public void setPosition(long position) throws IOException {
    seek(position);
  }

  public void skip(long count) throws IOException {
    seek(getFilePointer() + count);
  }
}

package com.bravavex.dialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random access file that reads and writes through an in-memory buffer,
 * so that byte-by-byte access does not go to the file each time.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

  private final byte[] buffer;

  // file offset of buffer[0]
  private long bufferStart;

  // number of valid bytes in the buffer
  private int bufferEnd;

  // current position inside the buffer
  private int bufferPos;

  // the buffer holds bytes not yet written to the file
  private boolean dirty;

  public BufferedRandomAccessFile(File file, String mode, int size) throws IOException {
    super(file, mode);
    buffer = new byte[size];
  }

  public int read() throws IOException {
    if (bufferPos >= bufferEnd && fill() <= 0)
      return -1;
    return buffer[bufferPos++] & 0xff;
  }

  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  /**
   * Reads up to len bytes, refilling the buffer until len bytes are read or
   * the end of the file is reached.
   */
  public int read(byte[] b, int off, int len) throws IOException {
    if (len == 0)
      return 0;
    int done = 0;
    while (done < len) {
      if (bufferPos >= bufferEnd && fill() <= 0)
        break;
      int n = Math.min(len - done, bufferEnd - bufferPos);
      System.arraycopy(buffer, bufferPos, b, off + done, n);
      bufferPos += n;
      done += n;
    }
    // The result is -1 only when nothing at all was read; reaching the end after some bytes
    // returns the short count.
    return done == 0 ? -1 : done;
  }

  public void write(int b) throws IOException {
    // A full buffer is flushed, and a new empty window starts at the offset just past it.
    if (bufferPos >= buffer.length)
      moveWindow();
    buffer[bufferPos++] = (byte) b;
    if (bufferPos > bufferEnd)
      bufferEnd = bufferPos;
    dirty = true;
  }

  public void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    while (len > 0) {
      if (bufferPos >= buffer.length)
        moveWindow();
      int n = Math.min(len, buffer.length - bufferPos);
      System.arraycopy(b, off, buffer, bufferPos, n);
      bufferPos += n;
      if (bufferPos > bufferEnd)
        bufferEnd = bufferPos;
      dirty = true;
      off += n;
      len -= n;
    }
  }

  public void seek(long pos) throws IOException {
    // A position equal to bufferStart + bufferEnd, just past the valid bytes, still keeps the
    // window, so a write there extends the buffered bytes.
    if (pos >= bufferStart && pos <= bufferStart + bufferEnd) {
      bufferPos = (int) (pos - bufferStart);
      return;
    }
    // This must run before bufferStart changes, because flushBuffer writes the dirty bytes back at
    // bufferStart.
    flushBuffer();
    bufferStart = pos;
    bufferPos = 0;
    bufferEnd = 0;
  }

  public long getFilePointer() throws IOException {
    return bufferStart + bufferPos;
  }

  public long length() throws IOException {
    // This counts bytes that are still only in the buffer and lie past the file's current end.
    return Math.max(super.length(), bufferStart + bufferEnd);
  }

  public void close() throws IOException {
    flushBuffer();
    super.close();
  }

  // Starts an empty buffer at the current position.
  private void moveWindow() throws IOException {
    flushBuffer();
    // The new window starts at the current position: bufferStart 4096 with bufferPos 4096 gives
    // 8192.
    bufferStart += bufferPos;
    bufferPos = 0;
    bufferEnd = 0;
  }

  // Loads the buffer from the file at the current position.
  private int fill() throws IOException {
    // moveWindow flushes pending writes first, so the read starts at getFilePointer() and sees
    // those bytes.
    moveWindow();
    super.seek(bufferStart);
    int n = super.read(buffer, 0, buffer.length);
    bufferEnd = n < 0 ? 0 : n;
    return bufferEnd;
  }

  private void flushBuffer() throws IOException {
    if (!dirty)
      return;
    super.seek(bufferStart);
    super.write(buffer, 0, bufferEnd);
    dirty = false;
  }
}

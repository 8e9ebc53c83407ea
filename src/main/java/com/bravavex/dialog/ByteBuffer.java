package com.bravavex.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes into a {@link ByteArrayBuilder}. Opened on the
 * data of a stream object, it replaces that data and sets the stream's Length
 * when closed.
 */
public class ByteBuffer extends OutputStream {

  private final ByteArrayBuilder target;

  private final PdfStream stream;

  /**
   * Writes into a new builder, see {@link #toByteArray()}.
   */
  public ByteBuffer() {
    this(new ByteArrayBuilder(), null);
  }

  /**
   * Appends to the builder; when a stream is given, the builder is its data
   * and is emptied first.
   */
  public ByteBuffer(ByteArrayBuilder target, PdfStream stream) {
    this.target = target;
    this.stream = stream;
    if (stream != null)
      target.setLength(0);
  }

  public void write(int b) {
    target.append((byte) b);
  }

  public void write(byte[] b, int off, int len) {
    target.append(b, off, len);
  }

  public void close() throws IOException {
    if (stream == null)
      return;
    try {
      stream.updateLength();
    } catch (PdfException e) {
      throw new IOException(e.toString());
    }
  }

  /**
   * Returns a copy of the bytes written.
   */
  public byte[] toByteArray() {
    return target.toByteArray();
  }
}

package com.bravavex.dialog;

import java.io.ByteArrayInputStream;

/**
 * An input stream over a byte array or over the content of a
 * {@link ByteArrayBuilder} (read in place, not copied).
 */
public class ByteInputStream extends ByteArrayInputStream {

  public ByteInputStream(byte[] bytes) {
    super(bytes);
  }

  public ByteInputStream(ByteArrayBuilder bytes) {
    super(bytes.getBuffer(), 0, bytes.size());
  }
}

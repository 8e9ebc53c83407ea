package com.bravavex.dialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The buffered byte input, with mark and reset, that the PDF lexers read
 * their characters from.
 */
public class CharSource extends BufferedInputStream {

  public CharSource(InputStream in) {
    super(in);
  }

  /**
   * Skips n bytes, or up to the end of the input.
   */
  public long skip(long n) throws IOException {
    long skipped = 0;
    while (skipped < n) {
      long step = super.skip(n - skipped);
      if (step <= 0) {
        if (read() == -1)
          break;
        step = 1;
      }
      skipped += step;
    }
    return skipped;
  }
}

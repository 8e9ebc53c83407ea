/*
 * Wraps an input stream and inverts every bit of each byte it yields by XOR with 255, for example
 * 0x0F to 0xF0.
 */
package com.bravavex.dialog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class XorInputStream extends FilterInputStream {
      public XorInputStream(InputStream is) { super(is); }

      public int read() throws IOException {
        int val = super.read();
        // End of stream (-1) passes through unchanged; the mask keeps other results within 0 to
        // 255.
        return val == -1
          ? -1
          : (val ^ 255) & 255;  
      }

      public int read(byte[] buf, int start, int count)
        throws IOException {
        int val = super.read(buf, start, count);
        // Inverts the whole requested range from start to start+count-1, then returns the wrapped
        // stream's count.
        for (int i = start; i < start + count; ++i)
          buf[i] = (byte)(buf[i] ^ 255);
        return val;
      }
    }

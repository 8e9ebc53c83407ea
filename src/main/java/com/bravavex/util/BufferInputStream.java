/*
 * Streams the sections of an OutputBuffer as one byte sequence, walking the section list with a
 * section index and an offset inside that section.
 */
package com.bravavex.util;

import com.bravavex.dialog.ByteArrayBuilder;

import java.io.InputStream;
import java.util.List;

/**
 * Reads back the bytes collected in an output buffer, section after section.
 */
public class BufferInputStream extends InputStream {

  private final List sections;

  private int section;

  private int offset;

  public BufferInputStream(OutputBuffer buffer) {
    sections = buffer.getBuffers();
  }

  public int read() {
    while (section < sections.size()) {
      ByteArrayBuilder current = (ByteArrayBuilder) sections.get(section);
      if (offset < current.size())
        return current.getBuffer()[offset++] & 0xff;
      // Past this section's end, move to the next section's start; empty sections are skipped.
      section++;
      offset = 0;
    }
    return -1;
  }
}

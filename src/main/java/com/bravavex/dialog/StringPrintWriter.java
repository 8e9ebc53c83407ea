package com.bravavex.dialog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A print writer that collects its output in a string.
 */
public final class StringPrintWriter extends PrintWriter {

  public StringPrintWriter() {
    super(new StringWriter());
  }

  public StringPrintWriter(int initialSize) {
    super(new StringWriter(initialSize));
  }

  public String getContents() {
    flush();
    return ((StringWriter)this.out).toString();
  }
}

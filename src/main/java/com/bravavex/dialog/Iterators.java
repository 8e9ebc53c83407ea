package com.bravavex.dialog;

import java.util.Collections;
import java.util.Iterator;

/**
 * Shared iterator instances.
 */
public final class Iterators {

  /** An iterator over nothing. */
  public static final Iterator EMPTY = Collections.emptyIterator();

  private Iterators() {
  }
}

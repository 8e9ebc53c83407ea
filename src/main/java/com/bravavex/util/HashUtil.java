package com.bravavex.util;

/**
 * Hash helpers.
 */
public final class HashUtil {

  private HashUtil() {
  }

  /**
   * Folds a value into a running FNV-1a hash (the xor step; the caller
   * multiplies by the prime).
   */
  public static long mix(long hash, int value) {
    return hash ^ value;
  }
}

/*
 * Keeps dictionary entries in an LruCache and renders them as text. toString writes a space, the
 * entry count and an opening message, then one line per entry, then a closing message, and decodes
 * the collected bytes through ByteStrings.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.util.LruCache;

/**
 * Class to represent keys and values in a dictionary.
 * 
 */
class KeyValueMap extends LruCache {
  private static final String[] messages = getMessages();

  private static String[] getMessages() {
    return new String[] { decode(""),
        decode("") };

  }

  /** Reverses the XOR obfuscation of a string literal. */
  private static String decode(final String encoded) {
    // Each character is XORed with one of five fixed keys, chosen by its index mod 5, so applying
    // the method twice restores the input; the result is interned.
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
      case 0:
        key = 62;
        break;
      case 1:
        key = 72;
        break;
      case 2:
        key = 56;
        break;
      case 3:
        key = 44;
        break;
      default:
        key = 87;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String toString() {
    boolean opaque = CffReader.opaque;
    final ByteArrayBuilder sb = new ByteArrayBuilder();
    sb.appendChar(' ').appendInt(size()).append(messages[0]);

    for (final java.util.Iterator it = entrySet().iterator(); opaque
        ^ it.hasNext();) {
      // Entries are raw Map.Entry values, and a null key or value makes the toString calls below
      // throw NullPointerException.
      final java.util.Map.Entry entry = (java.util.Map.Entry) it.next();

      final Object key = entry.getKey();
     
      sb.appendChar('/').append(key.toString()).appendChar(' ') 
          .append(entry.getValue().toString()).append("\n");
    }

    sb.append(messages[1]);
    return
    ByteStrings.decode(sb.toByteArray());
  }
}

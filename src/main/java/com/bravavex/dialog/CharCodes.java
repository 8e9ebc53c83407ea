package com.bravavex.dialog;

import com.bravavex.jpdf.core.PdfValue;

/**
 * Static helpers for codes: the char code of a glyph name that is not in the
 * glyph list, content hash codes of bytes and of array items, and cache keys
 * of colour components.
 */
public final class CharCodes {

  private CharCodes() {
  }

  /**
   * Returns the code a glyph name spells (uniXXXX, uXXXX to uXXXXXX, or
   * letters followed by a decimal number, such as g12 or cid123), or 65533.
   */
  public static int codeForName(String name) {
    int dot = name.indexOf('.');
    if (dot > 0)
      name = name.substring(0, dot);
    int len = name.length();
    if (len >= 7 && name.startsWith("uni")) {
      int code = parse(name.substring(3, 7), 16);
      if (code != -1)
        return code;
    }
    if (len >= 5 && len <= 7 && name.charAt(0) == 'u') {
      int code = parse(name.substring(1), 16);
      if (code != -1)
        return code;
    }
    int digits = len;
    while (digits > 0 && Character.isDigit(name.charAt(digits - 1)))
      digits--;
    if (digits > 0 && digits < len && len - digits <= 5) {
      for (int i = 0; i < digits; i++)
        if (!Character.isLetter(name.charAt(i)))
          return 65533;
      return parse(name.substring(digits), 10);
    }
    return 65533;
  }

  public static int fromGlyphName(String name) {
    return codeForName(name);
  }

  private static int parse(String digits, int radix) {
    try {
      return Integer.parseInt(digits, radix);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Returns a hash code of the content of the builder.
   */
  public static int hashOf(ByteArrayBuilder bytes) {
    if (bytes == null)
      return 0;
    byte[] data = bytes.getBuffer();
    int hash = 1;
    for (int i = 0, len = bytes.size(); i < len; i++)
      hash = 31 * hash + data[i];
    return hash;
  }

  /**
   * Returns a hash code of the items, from their own hash codes.
   */
  public static int hashOf(ObjectList items) {
    int hash = 1;
    for (int i = 0, len = items.size(); i < len; i++) {
      PdfValue item = items.get(i);
      hash = 31 * hash + (item == null ? 0 : item.hashCode());
    }
    return hash;
  }

  /**
   * Returns a key that is equal for equal component values.
   */
  public static String toKey(float[] values) {
    StringBuffer key = new StringBuffer(values.length * 2);
    for (int i = 0; i < values.length; i++) {
      int bits = Float.floatToIntBits(values[i]);
      key.append((char) (bits >>> 16)).append((char) bits);
    }
    return key.toString();
  }
}

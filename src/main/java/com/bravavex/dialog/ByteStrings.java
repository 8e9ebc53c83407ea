package com.bravavex.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfByteString;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Static helpers between text and bytes (one byte per char, as PDF syntax is
 * written), hex digits, padded numbers, string replacement and file identifiers.
 */
public final class ByteStrings {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  private ByteStrings() {
  }

  /**
   * Returns the low byte of each char.
   */
  public static byte[] toBytes(String s) {
    int len = s.length();
    byte[] bytes = new byte[len];
    for (int i = 0; i < len; i++)
      bytes[i] = (byte) s.charAt(i);
    return bytes;
  }

  /**
   * Returns the text with one char for each byte.
   */
  public static String decode(byte[] bytes, int off, int len) {
    char[] chars = new char[len];
    for (int i = 0; i < len; i++)
      chars[i] = (char) (bytes[off + i] & 0xFF);
    return new String(chars);
  }

  public static String decode(byte[] bytes) {
    return decode(bytes, 0, bytes.length);
  }

  public static String decode(ByteArrayBuilder bytes) {
    return decode(bytes.getBuffer(), 0, bytes.size());
  }

  public static String toText(byte[] bytes) {
    return decode(bytes);
  }

  public static String fromBytes(byte[] bytes) {
    return decode(bytes);
  }

  public static String asString(byte[] bytes) {
    return decode(bytes);
  }

  /**
   * Returns the bytes as text for a message: printable ASCII as is, other
   * bytes as \xNN.
   */
  public static String describe(byte[] bytes) {
    StringBuffer text = new StringBuffer(bytes.length);
    for (int i = 0; i < bytes.length; i++) {
      int b = bytes[i] & 0xFF;
      if (b >= ' ' && b <= '~')
        text.append((char) b);
      else
        text.append("\\x").append(toHexDigit(b >> 4)).append(toHexDigit(b & 0xF));
    }
    return text.toString();
  }

  /**
   * Reads the bytes as UTF-16BE chars; an odd first byte is a char of its own.
   */
  public static char[] toChars(byte[] bytes) {
    int odd = bytes.length & 1;
    char[] chars = new char[(bytes.length + 1) >> 1];
    if (odd != 0)
      chars[0] = (char) (bytes[0] & 0xFF);
    for (int i = odd, j = odd; i < chars.length; i++, j += 2)
      chars[i] = (char) ((bytes[j] & 0xFF) << 8 | bytes[j + 1] & 0xFF);
    return chars;
  }

  /**
   * Returns the upper case hex digit of a value 0..15.
   */
  public static char toHexDigit(int value) {
    return HEX_DIGITS[value & 0xF];
  }

  /**
   * Returns the value of a hex digit, or -1.
   */
  public static int hexValue(char c) {
    return Character.digit(c, 16);
  }

  /**
   * Reads pairs of hex digits, skipping other chars; a last single digit
   * is followed by 0.
   */
  public static byte[] fromHex(String hex) {
    ByteArrayBuilder bytes = new ByteArrayBuilder(hex.length() >> 1);
    int high = -1;
    for (int i = 0; i < hex.length(); i++) {
      int value = hexValue(hex.charAt(i));
      if (value == -1)
        continue;
      if (high == -1) {
        high = value;
      } else {
        bytes.append((byte) (high << 4 | value));
        high = -1;
      }
    }
    if (high != -1)
      bytes.append((byte) (high << 4));
    return bytes.toByteArray();
  }

  /**
   * Returns the decimal text of the number with leading zeros up to width digits.
   */
  public static String zeroPad(int value, int width) {
    String digits = Integer.toString(value);
    StringBuffer text = new StringBuffer(width);
    for (int i = digits.length(); i < width; i++)
      text.append('0');
    return text.append(digits).toString();
  }

  public static String formatNumber(int value, int width) {
    return zeroPad(value, width);
  }

  /**
   * Appends the decimal text of the number.
   */
  public static void appendInt(int value, ByteArrayBuilder out) {
    out.appendInt(value);
  }

  /**
   * Replaces every occurrence of a tag in the text by a value.
   */
  public static String replace(String text, String tag, String value) {
    if (tag.length() == 0)
      return text;
    StringBuffer result = new StringBuffer(text.length());
    int start = 0;
    int pos;
    while ((pos = text.indexOf(tag, start)) != -1) {
      result.append(text, start, pos).append(value);
      start = pos + tag.length();
    }
    return result.append(text.substring(start)).toString();
  }

  /**
   * Puts the value in place of the tag in a message pattern.
   */
  public static String format(String pattern, String tag, String value) {
    return replace(pattern, tag, value);
  }

  /**
   * Replaces each tab of the text by the given spaces.
   */
  public static String expandTabs(String text, String tab, String spaces) {
    return replace(text, tab, spaces);
  }

  /**
   * Splits the text at each occurrence of the separator (not a pattern).
   */
  public static String[] split(String text, String separator) {
    if (separator.length() == 0)
      return new String[] { text };
    ArrayList parts = new ArrayList();
    int start = 0;
    int pos;
    while ((pos = text.indexOf(separator, start)) != -1) {
      parts.add(text.substring(start, pos));
      start = pos + separator.length();
    }
    parts.add(text.substring(start));
    return (String[]) parts.toArray(new String[parts.size()]);
  }

  /**
   * Returns an array of the numbers.
   */
  public static PdfArray toArray(float[] values) throws PdfException, IOException {
    PdfArray array = new PdfArray(values.length);
    for (int i = 0; i < values.length; i++)
      array.add(new PdfNumber(values[i]));
    return array;
  }

  /**
   * Returns a new file identifier: the MD5 digest of the current time and of
   * the chars of the former identifier, if any.
   */
  public static PdfString createId(StringBuffer former) {
    return createId(former, null);
  }

  /**
   * Returns a file identifier: the MD5 digest of the chars of the former
   * identifier, if any, and of the seed; without a seed, of the current time.
   */
  public static PdfString createId(StringBuffer former, byte[] seed) {
    MessageDigest md5;
    try {
      md5 = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e.toString());
    }
    if (former != null)
      md5.update(toBytes(former.toString()));
    if (seed != null) {
      md5.update(seed);
    } else {
      md5.update(toBytes(Long.toString(System.currentTimeMillis())));
      md5.update(toBytes(Long.toString(System.nanoTime())));
    }
    return new PdfByteString(md5.digest());
  }

  public static PdfString generateId(StringBuffer former) {
    return createId(former, null);
  }

  public static PdfString generateSeededId(StringBuffer former, byte[] seed) {
    return createId(former, seed);
  }
}

package com.bravavex.dialog;

/**
 * A growable array of bytes that PDF syntax is written into: bytes, chars
 * and strings (one byte per char) and decimal integers are appended at the end.
 */
public final class ByteArrayBuilder {

  /**
   * An empty builder.
   */
  public static final ByteArrayBuilder EMPTY = new ByteArrayBuilder(0);

  private byte[] data;

  private int count;

  /**
   * An empty builder.
   */
  public ByteArrayBuilder() {
    this(64);
  }

  /**
   * An empty builder with room for a given number of bytes.
   */
  public ByteArrayBuilder(int capacity) {
    data = new byte[Math.max(capacity, 0)];
  }

  /**
   * A builder holding a copy of the given bytes.
   */
  public ByteArrayBuilder(byte[] bytes) {
    data = (byte[]) bytes.clone();
    count = bytes.length;
  }

  /**
   * A builder holding a copy of the bytes of another builder.
   */
  public ByteArrayBuilder(ByteArrayBuilder other) {
    this(other.count);
    append(other);
  }

  private void ensureCapacity(int size) {
    if (size <= data.length)
      return;
    byte[] newData = new byte[Math.max(size, data.length * 2 + 16)];
    System.arraycopy(data, 0, newData, 0, count);
    data = newData;
  }

  public ByteArrayBuilder append(byte b) {
    ensureCapacity(count + 1);
    data[count++] = b;
    return this;
  }

  /**
   * Appends the low byte of the char.
   */
  public ByteArrayBuilder append(char c) {
    return append((byte) c);
  }

  public ByteArrayBuilder appendChar(char c) {
    return append((byte) c);
  }

  /**
   * Appends the decimal text of the number.
   */
  public ByteArrayBuilder append(int i) {
    return appendInt(i);
  }

  /**
   * Appends the decimal text of the number.
   */
  public ByteArrayBuilder appendInt(int i) {
    return append(Integer.toString(i));
  }

  /**
   * Appends each char of the string as one byte.
   */
  public ByteArrayBuilder append(String s) {
    int len = s.length();
    ensureCapacity(count + len);
    for (int i = 0; i < len; i++)
      data[count++] = (byte) s.charAt(i);
    return this;
  }

  public ByteArrayBuilder append(byte[] bytes) {
    return append(bytes, 0, bytes.length);
  }

  /**
   * Appends the first len bytes of the array.
   */
  public ByteArrayBuilder append(byte[] bytes, int len) {
    return append(bytes, 0, len);
  }

  public ByteArrayBuilder append(byte[] bytes, int off, int len) {
    ensureCapacity(count + len);
    System.arraycopy(bytes, off, data, count, len);
    count += len;
    return this;
  }

  public ByteArrayBuilder append(ByteArrayBuilder other) {
    return append(other.data, 0, other.count);
  }

  public int size() {
    return count;
  }

  public int length() {
    return count;
  }

  public int getLength() {
    return count;
  }

  public byte byteAt(int index) {
    if (index >= count)
      throw new ArrayIndexOutOfBoundsException(index);
    return data[index];
  }

  public byte get(int index) {
    return byteAt(index);
  }

  public void set(int index, byte b) {
    if (index >= count)
      throw new ArrayIndexOutOfBoundsException(index);
    data[index] = b;
  }

  /**
   * Cuts the content to the given length, or extends it with zero bytes.
   */
  public void setLength(int length) {
    ensureCapacity(length);
    if (length > count)
      java.util.Arrays.fill(data, count, length, (byte) 0);
    count = length;
  }

  public void setSize(int size) {
    setLength(size);
  }

  public void truncate(int length) {
    setLength(length);
  }

  /**
   * Returns a copy of the content.
   */
  public byte[] toByteArray() {
    byte[] bytes = new byte[count];
    System.arraycopy(data, 0, bytes, 0, count);
    return bytes;
  }

  public byte[] getBytes() {
    return toByteArray();
  }

  public byte[] build() {
    return toByteArray();
  }

  /**
   * Replaces the content by a copy of the given bytes.
   */
  public void setBytes(byte[] bytes) {
    count = 0;
    append(bytes);
  }

  /**
   * Returns the backing array; only its first size() bytes are content.
   */
  public byte[] getBuffer() {
    return data;
  }

  /**
   * Returns the position of the first occurrence of the string (one byte per
   * char), or -1.
   */
  public int indexOf(String s) {
    int len = s.length();
    outer:
    for (int i = 0; i + len <= count; i++) {
      for (int j = 0; j < len; j++)
        if (data[i + j] != (byte) s.charAt(j))
          continue outer;
      return i;
    }
    return -1;
  }
}

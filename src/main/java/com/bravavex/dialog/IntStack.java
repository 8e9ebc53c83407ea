package com.bravavex.dialog;

/**
 * An IntStack represents a stack of integers.
 */
public final class IntStack {

  /**
   * An empty int stack.
   */
  public IntStack() {
    this(16);
  }

  /**
   * Initializes an int stack; the first array always holds 16 values.
   */
  public IntStack(int capacity) {
    ensureCapacity(capacity);
  }

  /**
   * Clears the stack, which has the effect of destroying the data
   * (without altering the underlying data array).
   */
  public void clear() {
    size = 0;
  }

  /**
   * Returns the value indexed by a given offset.
   */
  public int get(int index) {
    return data[index];
  }

  private void ensureCapacity(int size) {
    if (data == null) {
      data = new int[16];
      return;
    }

    if (data.length > size)
      return;
    int[] oldData = new int[data.length * 2];
    System.arraycopy(data, 0, oldData, 0, data.length);
    data = oldData;
  }

  /**
   * Returns true only if the stack is empty.
   */
  public boolean isEmpty() {
    return size == 0;
  }

  /**
   * Returns the value at the top of the stack without
   * changing the state of the stack.
   */
  public int peek() {
    return data[size - 1];
  }

  /**
   * Returns the value at the top of the stack, after which
   * the value will be considered dropped.
   */
  public int pop() {
    return data[--size];
  }

  /**
   * Pushes a new integer on to the top of the stack.
   */
  public void push(int value) {
    ensureCapacity(size + 1);
    data[size++] = value;
  } 

  /**
   * Truncates the stack by keeping only the top entries.  In fact,
   * the underlying array is not truncated.
   */
  public void truncate(int count) {
    if (data != null && count < size) {
      System.arraycopy(data, size - count, data, 0, count);
      size = count;
    }
  }

  /**
   * Returns the number of values on this stack.
   */
  public int length() {
    return size;
  }

  /**
   * Returns a string representation of the current stack; only the
   * first three values are listed.
   */
  public String toString() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append('(');
    sbuf.append(size);
    sbuf.append(strings[2]);
    for (int i = 0; i < size; ++i) {
      if (i == 3) {
        sbuf.append(strings[1]);
        break;
      }
      sbuf.append(' ');
      sbuf.append(data[i]);
      if (i < size - 1)
        sbuf.append(',');
    }
    sbuf.append(strings[0]);
    return sbuf.toString();
  }

  private int size;
  private int[] data;

  private final static String[] strings;

  static {
    String[] pStrings = new String[3];
    String string = "";
    char[] chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x0a;
                break;
        case 1: c ^= 0x66;
                break; 
        case 2: c ^= 0x7f;
                break;  
        case 3: c ^= 0x53;
                break;               
        default: 
                c ^= 0x73;
      }

      chars[i] = c;
    }
    pStrings[0] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x0a;
                break;
        case 1: c ^= 0x66;
                break; 
        case 2: c ^= 0x7f;
                break;  
        case 3: c ^= 0x53;
                break;               
        default: 
                c ^= 0x73;
      }

      chars[i] = c;
    }
    pStrings[1] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x0a;
                break;
        case 1: c ^= 0x66;
                break; 
        case 2: c ^= 0x7f;
                break;  
        case 3: c ^= 0x53;
                break;               
        default: 
                c ^= 0x73;
      }

      chars[i] = c;
    }
    pStrings[2] = new String(chars).intern();

    strings = pStrings;
  }
}

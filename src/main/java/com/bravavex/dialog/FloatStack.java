/*
 * Fixed-size stack of floats backed by an array given at construction that never grows. push
 * writes at count and pop reads below it. removeBottom takes the oldest value and shifts the rest
 * down. Three message strings, built once when the class loads, are used by peek and removeBottom.
 */
package com.bravavex.dialog;

public final class FloatStack {

    /**
     * The capacity is fixed: pushing more than size values throws ArrayIndexOutOfBoundsException.
     */
    public FloatStack(int size) {
      values = new float[size];
    }

    /**
     * Only resets the count; the old values stay in the array and are overwritten by later pushes.
     */
    public void clear() {
      count = 0;
    }

    /**
     * The index counts from the bottom of the array, not from the top of the stack, and is not
     * checked against count.
     */
    public float get(int index) {
      return values[index];
    }

    /**
     * delta counts down from the top, so delta 1 is the top value; with count 3, delta 1 reads
     * values[2].
     */
    public float peek(int delta) {
      if (delta == 0)
        System.err.println(strings[2]);
      return values[count - delta];
    }

    public float pop() {
      return values[--count];    
    }

    public void push(float value) {
      values[count] = value;
      ++count;
    }

    /**
     * Removes from the bottom. With values {4, 7, 9} it returns 4, shifts to {7, 9} and leaves
     * count at 2. On an empty stack it logs and returns 0.0f.
     */
    public float removeBottom() {
      float value = 0.0f;

      if (count <= 0) {
        DebugLog.sendCommand(strings[0], strings[1]);
        return value;
      }
      value = values[0];
      --count;
      // Moves the remaining count values down one slot so the bottom stays at index 0.
      System.arraycopy(values, 1, values, 0, count);
      return value;
    }

    public int size() {
      return count;
    }

    private int count = 0;
    private float[] values;

  private final static String[] strings;

  static {
    // Each message is built by XOR-ing each char with one of five keys, chosen by the char's index
    // mod 5.
    String[] pStrings = new String[3];
    String string = "";
    char[] chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x56;
                break;
        case 1: c ^= 0x7f;
                break; 
        case 2: c ^= 0x08;
                break;  
        case 3: c ^= 0x78;
                break;               
        default: 
                c ^= 0x77;
      }

      chars[i] = c;
    }
    pStrings[0] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x56;
                break;
        case 1: c ^= 0x7f;
                break; 
        case 2: c ^= 0x08;
                break;  
        case 3: c ^= 0x78;
                break;               
        default: 
                c ^= 0x77;
      }

      chars[i] = c;
    }
    pStrings[1] = new String(chars).intern();

    string = "";
    chars = string.toCharArray();
    for (int len1, i = 0; (len1 = chars.length) > i; ++i) {
      char c = chars[i];

      switch (i % 5) {
        case 0: c ^= 0x56;
                break;
        case 1: c ^= 0x7f;
                break; 
        case 2: c ^= 0x08;
                break;  
        case 3: c ^= 0x78;
                break;               
        default: 
                c ^= 0x77;
      }

      chars[i] = c;
    }
    pStrings[2] = new String(chars).intern();

    strings = pStrings;
  }
}

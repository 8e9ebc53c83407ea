package com.bravavex.dialog;

import com.bravavex.jpdf.core.PdfValue;

/**
 * A growable list of PDF values, the elements of a PDF array.
 */
public final class ObjectList {

  private PdfValue[] values;

  private int count;

  public ObjectList(int capacity) {
    values = new PdfValue[Math.max(capacity, 1)];
  }

  public void add(PdfValue value) {
    ensureCapacity(count + 1);
    values[count++] = value;
  }

  /**
   * Inserts a value at a position from 0 to size(), moving the later values up.
   */
  public void insert(int index, PdfValue value) {
    if (index < 0 || index > count)
      throw new ArrayIndexOutOfBoundsException(index);
    ensureCapacity(count + 1);
    System.arraycopy(values, index, values, index + 1, count - index);
    values[index] = value;
    count++;
  }

  public PdfValue get(int index) {
    if (index == count)
      return null; // the slot a set(count, value) appends to
    if (index > count)
      throw new ArrayIndexOutOfBoundsException(index);
    return values[index];
  }

  public PdfValue getAt(int index) {
    return get(index);
  }

  public PdfValue elementAt(int index) {
    return get(index);
  }

  public void set(int index, PdfValue value) {
    if (index == count) { // PdfArray.updateItem appends at the end (CalcFunction builds its array so)
      add(value);
      return;
    }
    if (index > count)
      throw new ArrayIndexOutOfBoundsException(index);
    values[index] = value;
  }

  public void setElementAt(int index, PdfValue value) {
    set(index, value);
  }

  public int size() {
    return count;
  }

  public void clear() {
    for (int i = 0; i < count; i++)
      values[i] = null;
    count = 0;
  }

  public boolean contains(PdfValue value) {
    return indexOf(value) >= 0;
  }

  public int indexOf(PdfValue value) {
    for (int i = 0; i < count; i++) {
      if (value == null ? values[i] == null : value.equals(values[i]))
        return i;
    }
    return -1;
  }

  public void removeAt(int index) {
    if (index < 0 || index >= count)
      throw new ArrayIndexOutOfBoundsException(index);
    count--;
    System.arraycopy(values, index + 1, values, index, count - index);
    values[count] = null;
  }

  /**
   * Removes the first value equal to the given one, if any.
   */
  public void remove(PdfValue value) {
    int index = indexOf(value);
    if (index >= 0)
      removeAt(index);
  }

  public void ensureCapacity(int capacity) {
    if (capacity <= values.length)
      return;
    PdfValue[] grown = new PdfValue[Math.max(capacity, values.length * 2)];
    System.arraycopy(values, 0, grown, 0, count);
    values = grown;
  }
}

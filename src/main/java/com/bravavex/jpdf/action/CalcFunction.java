/*
 * Stores a small calculation record as a PDF array. Entry 0 holds a leading value, entry 1 an
 * operator name, and the operands follow; the operator kind fixes how many operands there are.
 * Calls that carry state go to the inner stack array, not to the inherited array storage, so
 * writing, parents and references all see one layout. Kind codes become operand counts through
 * mapOperator and names through getOperatorName, and getKind reads the name back. Named operand
 * slots reach list positions through getOperatorIndex, and each setter rewrites the whole operand
 * list through setOperatorWithOperands. The static checksDisabled flag, shared by every instance,
 * sends many methods down a separate unchecked path.
 */
package com.bravavex.jpdf.action;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.Flags;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public abstract class CalcFunction
    extends PdfArray {

  /**
   * Kind codes: only 5 to 12 are accepted by mapOperator and getOperatorName, so 0 to 4 fail there
   * when checks are on.
   */
  public static final int KIND_NONE = 0;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;
  public static final int KIND_THREE = 3;
  public static final int KIND_FOUR = 4;
  public static final int KIND_FIVE = 5;
  public static final int KIND_SIX = 6;
  public static final int KIND_SEVEN = 7;
  public static final int KIND_EIGHT = 8;
  public static final int KIND_NINE = 9;
  public static final int KIND_TEN = 10;
  public static final int KIND_ELEVEN = 11;
  public static final int KIND_TWELVE = 12;

  // Entry 0 is the leading value, entry 1 the operator name,
  // the operands follow from entry 2.
  protected PdfArray stack;

  /**
   * Static, so setting it changes every instance at once; within this class it is only ever set to
   * true, by setOperatorWithOperands when Flags.verbose is on.
   */
  public static boolean checksDisabled;

  /**
   * Picks the subclass from entry 0: an indirect reference there gives a CalcFunctionSimple, any
   * other value an ActionList.
   */
  public static CalcFunction fromStack(PdfArray stack) {
    if (PdfIndirectReference.isReference(stack.getItems().get(0))) {
      return new CalcFunctionSimple(stack);
    }
    return new ActionList(stack);
  }

  CalcFunction() {
    super();
    stack = new PdfArray();
  }

  CalcFunction(int c) {
    super();
    stack = new PdfArray(c);
  }

  /**
   * Reserves room for the leading value, the name and the operands, then stores value at entry 0
   * (it must be a number or indirect reference) before writing operator and operands, whose length
   * must match the kind's count.
   */
  CalcFunction(PdfValue value, int kind, PdfNumber[] operands)
      throws PdfException, IOException {
    this(operands.length + 2);
    pushCheckedOperand(value);
    setOperatorWithOperands(kind, operands);
  }

  /**
   * Builds the inner stack from the given array and takes over its reference, owning document and
   * parent, so the wrapper reports the same identity as its source.
   */
  public CalcFunction(PdfArray array) {
    super();
    stack = new PdfArray(array);
    setReference(array.getReference());
    setValue(array.getValue2());
    setParent(array.getParent());
  }

  /**
   * Only the inner stack is serialised; the inherited entries of this array are never written.
   */
  @Override
  public void write(ByteArrayBuilder buffer)
      throws PdfException, IOException {
    stack.write(buffer);
  }

  /**
   * Slot 0 exists only for KIND_FIVE; other kinds give null, and with checksDisabled set the
   * method returns this object instead of an operand.
   */
  public PdfValue getFirstOperand()
      throws PdfException, IOException {
    if (checksDisabled) {
      return this;
    }
    final int index = getOperatorIndex(0);
    return index >= 0 ? getOperands()[index] : null;
  }

  /**
   * Slot 1 exists only for KIND_TWELVE, at position 2.
   */
  public PdfValue getSecondOperand()
      throws PdfException, IOException {
    if (checksDisabled) {
      return this;
    }
    final int index = getOperatorIndex(1);
    return index >= 0 ? getOperands()[index] : null;
  }

  /**
   * Slot 2 is position 0 for KIND_TWELVE, KIND_TEN, KIND_FIVE and KIND_SEVEN.
   */
  public PdfValue getThirdOperand()
      throws PdfException, IOException {
    if (checksDisabled) {
      return this;
    }
    final int index = getOperatorIndex(2);
    return index >= 0 ? getOperands()[index] : null;
  }

  public PdfDocument getValue2() {
    return stack.getValue2();
  }

  /**
   * Gives the operand count: 0 for NINE and SIX, 1 for TEN, SEVEN, EIGHT and ELEVEN, 3 for TWELVE,
   * 4 for FIVE; any other code throws, including the -1 that getKind returns for an unknown name.
   * With checksDisabled set, the code itself is returned as the count.
   */
  private int mapOperator(int op)
      throws PdfException {
    if (checksDisabled) {
      return op;
    }
    switch (op) {
      case KIND_NINE:
      case KIND_SIX:
        op = 0;
        break;
      case KIND_TEN:
      case KIND_SEVEN:
      case KIND_EIGHT:
      case KIND_ELEVEN:
        op = 1;
        break;
      case KIND_FIVE:
        op = 4;
        break;
      case KIND_TWELVE:
        op = 3;
        break;
      default:
        throw new PdfException(messages[3]);
    }
    return op;
  }

  protected PdfValue getLeadingValue()
      throws PdfException, IOException {
    return stack.get(0);
  }

  @Override
  public PdfValue getParent() {
    return stack.getParent();
  }

  @Override
  public PdfIndirectReference getReference() {
    return stack.getReference();
  }

  /**
   * Unlike mapOperator this has no unchecked path, so an unknown code throws whatever
   * checksDisabled holds.
   */
  private PdfName getOperatorName(int op)
      throws PdfException {
    switch (op) {
      case KIND_NINE:
        return PdfNames.KIND_NINE_NAME;
      case KIND_TEN:
        return PdfNames.KIND_TEN_NAME;
      case KIND_SEVEN:
        return PdfNames.KIND_SEVEN_NAME;
      case KIND_EIGHT:
        return PdfNames.KIND_EIGHT_NAME;
      case KIND_ELEVEN:
        return PdfNames.KIND_ELEVEN_NAME;
      case KIND_SIX:
        return PdfNames.KIND_SIX_NAME;
      case KIND_TWELVE:
        return PdfNames.KIND_TWELVE_NAME;
      case KIND_FIVE:
        return PdfNames.KIND_FIVE_NAME;
    }
    throw new PdfException(messages[3]);
  }

  /**
   * Maps an operand slot (0 to 4) to its position in the operand list
   * of the current kind, or -1 if that kind has no such operand.
   */
  public int getOperatorIndex(int index)
      throws PdfException, IOException {
    // The kind is read before the flag check, so entry 1 is cast even when checks are off.
    // Example: for KIND_FIVE, slots 2, 0, 3 and 4 land on positions 0, 1, 2 and 3, and slot 1
    // gives -1; for KIND_TWELVE, slots 2, 4 and 1 land on 0, 1 and 2.
    final int kind = getKind();
    if (checksDisabled) {
      return index;
    }
    switch (index) {
      case 0:
        return kind == KIND_FIVE ? 1 : -1;
      case 1:
        return kind == KIND_TWELVE ? 2 : -1;
      case 2:
        return kind == KIND_TWELVE ||
            kind == KIND_TEN ||
            kind == KIND_FIVE ||
            kind == KIND_SEVEN ? 0 : -1;
      case 3:
        return kind == KIND_FIVE ? 2 : -1;
      case 4:
        if (kind == KIND_ELEVEN ||
            kind == KIND_EIGHT) {
          return 0;
        }
        if (kind == KIND_TWELVE) {
          return 1;
        }
        return kind == KIND_FIVE ? 3 : -1;
    }
    return -1;
  }

  /**
   * Slot 3 exists only for KIND_FIVE, at position 2.
   */
  public PdfValue getFourthOperand()
      throws PdfException, IOException {
    if (checksDisabled) {
      return this;
    }
    final int index = getOperatorIndex(3);
    return index >= 0 ? getOperands()[index] : null;
  }

  /**
   * Slot 4 is position 0 for KIND_ELEVEN and KIND_EIGHT, 1 for KIND_TWELVE and 3 for KIND_FIVE.
   */
  public PdfValue getFifthOperand()
      throws PdfException, IOException {
    if (checksDisabled) {
      return this;
    }
    final int index = getOperatorIndex(4);
    return index >= 0 ? getOperands()[index] : null;
  }

  public int getTypeCode() {
    return stack.getTypeCode();
  }

  /**
   * Returns the kind named by the operator entry, or -1 if it names none.
   */
  public int getKind()
      throws PdfException, IOException {
    // Entry 1 is cast to PdfName, so a value of another type there throws ClassCastException. With
    // checksDisabled set only two results occur: 1 for the KIND_TWELVE name and 0 for any other
    // name.
    final PdfName name = (PdfName) stack.get(1);
    if (name.isSameName(PdfNames.KIND_TWELVE_NAME)) {
      return checksDisabled ? 1 : KIND_TWELVE;
    }
    if (checksDisabled) {
      return 0;
    }
    if (name.isSameName(PdfNames.KIND_NINE_NAME)) {
      return KIND_NINE;
    }
    if (name.isSameName(PdfNames.KIND_ELEVEN_NAME)) {
      return KIND_ELEVEN;
    }
    if (name.isSameName(PdfNames.KIND_TEN_NAME)) {
      return KIND_TEN;
    }
    if (name.isSameName(PdfNames.KIND_FIVE_NAME)) {
      return KIND_FIVE;
    }
    else if (name.isSameName(PdfNames.KIND_SIX_NAME)) {
      return KIND_SIX;
    }
    else if (name.isSameName(PdfNames.KIND_EIGHT_NAME)) {
      return KIND_EIGHT;
    }
    else if (name.isSameName(PdfNames.KIND_SEVEN_NAME)) {
      return KIND_SEVEN;
    }
    return -1;
  }

  public PdfValue[] getOperands()
      throws PdfException, IOException {
    // With checks on, kinds that take no operands give null, and the array must hold exactly count
    // + 2 entries; for example, KIND_TWELVE needs 5.
    int count = mapOperator(getKind());
    if (!checksDisabled) {
      if (count == 0) {
        return null;
      }
      final int size = stack.size();
      if (size != count + 2) {
        throw new PdfException(messages[1]);
      }
    }
    final PdfValue[] values = new PdfValue[count];
    for (int index = 0; index < values.length; index++) {
      PdfValue value = stack.get(index + 2);
      // A PdfNull entry is returned as PdfNumber(0) while the stack itself keeps the null; any
      // other value that is not a number throws. With checksDisabled set, only null entries pass.
      boolean valid = PdfNull.isNull(value);
      if (!checksDisabled) {
        if (valid) {
          value = new PdfNumber(0);
        }
        valid = PdfNumber.isNumber(value);
      }
      if (!valid) {
        throw new PdfException(messages[2]);
      }
      values[index] = value;
    }
    return values;
  }

  public void initialize()
      throws PdfException, IOException {
    // pushCheckedOperand writes 1 to entry 0, then setOperator rebuilds around whatever entry 0
    // holds (a PdfNull if the array is still empty) with the KIND_NINE name and no operands.
    stack.clear();
    stack.getItems().ensureCapacity(2);
    pushCheckedOperand(new PdfNumber(1));
    setOperator(KIND_NINE);
  }

  @Override
  public boolean isIndirect() {
    return stack.isIndirect();
  }

  @Override
  public boolean isNull() {
    return stack.isNull();
  }

  public void setFirstOperand(PdfValue value)
      throws PdfException, IOException {
    setOperandAt(0, value);
  }

  public void setSecondOperand(PdfValue value)
      throws PdfException, IOException {
    setOperandAt(1, value);
  }

  public void setThirdOperand(PdfValue value)
      throws PdfException, IOException {
    setOperandAt(2, value);
  }

  @Override
  public void setValue(PdfDocument value) {
    stack.setValue(value);
  }

  public void setDirty(boolean value) {
    stack.setDirty(value);
  }

  protected void pushCheckedOperand(PdfValue value)
      throws PdfException, IOException {
    // Entry 0 takes only an indirect reference or a number; with checksDisabled set, every value
    // is rejected.
    if (checksDisabled ||
        (!PdfIndirectReference.isReference(value) &&
         !PdfNumber.isNumber(value))) {
      throw new PdfException(messages[0]);
    }
    stack.updateItem(0, value);
  }

  @Override
  public void setParent(PdfValue reference) {
    stack.setParent(reference);
  }

  @Override
  public void setReference(PdfIndirectReference pir) {
    stack.setReference(pir);
  }

  private void setOperandAt(int index, PdfValue value)
      throws PdfException, IOException {
    // A Java null becomes PdfNull. A PdfNull or a number has its slot mapped through
    // getOperatorIndex; any other value throws with the slot number appended. With checks off, a
    // PdfNull goes to position 1 and any other value to position 0.
    if (!checksDisabled) {
      if (value == null) {
        value = new PdfNull();
      }
      boolean success = PdfNull.isNull(value);
      if (success) {
        index = getOperatorIndex(index);
      }
      else {
        success = PdfNumber.isNumber(value);
        if (success) {
          index = getOperatorIndex(index);
        }
        else {
          throw new PdfException(messages[7] + index);
        }
      }
    }
    else {
      index = PdfNull.isNull(value) ? 1 : 0;
    }
    // An unmapped slot (-1) is ignored without error. Kinds NINE and SIX map no slot, so the null
    // that getOperands returns for them is never indexed. Because the full list is read back and
    // rewritten, operands stored as PdfNull come back as zeros.
    if (index >= 0) {
      final PdfValue[] operands = getOperands();
      operands[index] = value;
      setOperatorWithOperands(getKind(), operands);
    }
  }

  public void setFourthOperand(PdfValue value)
      throws PdfException, IOException {
    setOperandAt(3, value);
  }

  public void setFifthOperand(PdfValue value)
      throws PdfException, IOException {
    setOperandAt(4, value);
  }

  /**
   * Rebuilds the array from the current leading value (a null value if the
   * array is empty), the operator name and zeroed operands.
   */
  public void setOperator(int code)
      throws PdfException, IOException {
    int count = mapOperator(code);
    // The leading value is captured before clear() because clearing would lose it; an empty array
    // gets a PdfNull instead. Example: setOperator(KIND_FIVE) on [7, name] leaves [7, KIND_FIVE
    // name, 0, 0, 0, 0].
    final PdfValue value =
        checksDisabled ? stack :
        stack.size() <= 0 ? new PdfNull() : getLeadingValue();
    stack.clear();
    stack.getItems().ensureCapacity(count + 2);
    stack.add(value);
    stack.add(getOperatorName(code));
    // With checksDisabled set, each call flips Flags.verbose and adds no operands.
    if (checksDisabled) {
      Flags.verbose = !Flags.verbose;
    }
    for (; !checksDisabled && count > 0; count--) {
      stack.add(new PdfNumber(0));
    }
  }

  /**
   * Each int becomes a PdfNumber. A null array passes null operands, which setOperatorWithOperands
   * accepts only for kinds with no operands. With checksDisabled set the call does nothing.
   */
  public void setOperatorWithValues(int kind, int[] values)
      throws PdfException, IOException {
    PdfNumber[] operands = (PdfNumber[]) null;
    if (!checksDisabled) {
      if (values != null) {
        operands = new PdfNumber[ (values.length)];
        for (int i = 0; i < operands.length; i++) {
          operands[i] = new PdfNumber(values[i]);
        }
      }
      setOperatorWithOperands(kind, operands);
    }
  }

  public void setOperatorWithOperands(
      int code, PdfValue[] operands)
      throws PdfException, IOException {
    // With checks on, operands must match the kind's count unless the kind takes none; for
    // example, KIND_TWELVE needs exactly three, and a null array is never indexed when the count
    // is 0.
    int count = mapOperator(code);
    if (!checksDisabled) {
      if (count > 0 &&
          (operands == null || operands.length != count)) {
        throw new PdfException(messages[6] + count + messages[4]);
      }
      stack.updateItem(1, getOperatorName(code));
    }
    // Trim before overwriting entries
    for (; stack.size() > 2 + count; ) {
      stack.remove(2 + count);
    }
    stack.getItems().ensureCapacity(2 + count);
    for (int i = 0; i < count; i++) {
      if (!checksDisabled) {
        if (!PdfNull.isNull(operands[i])) {
          if (!PdfNumber.isNumber(operands[i])) {
            throw new PdfException(messages[5]);
          }
        }
      }
      stack.updateItem(2 + i, operands[i]);
    }
    // When Flags.verbose is true on exit, checks are switched off for every instance.
    if (Flags.verbose) {
      checksDisabled = true;
    }
  }

  /**
   * Error texts by throw site: 0 bad leading value, 1 size mismatch, 2 and 5 non-number operands,
   * 3 unknown kind, 4 and 6 around the expected count, and 7 placed before a bad slot number.
   */
  private static final String[] messages;

  static {
    messages = new String[8];
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
  }

  // Messages are stored XORed with a repeating five-value key.
  private static String decode(String text) {
    // The key for each character is chosen by its position modulo five. XOR undoes itself, so this
    // one routine serves both directions, and the result is interned.
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}

/*
 * A calculation record whose leading value identifies a page. getDictionary resolves that value: a
 * dictionary is returned as is and a number n loads page n + 1 from the document catalog.
 * setIntegerValue and setDictionary both store a page's indirect reference through
 * pushCheckedOperand, which keeps the leading-value rule of the base class.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public class CalcFunctionSimple
    extends CalcFunction {

  public CalcFunctionSimple() {
    super();
  }

  public CalcFunctionSimple(int c) {
    super(c);
  }

  public CalcFunctionSimple(PdfArray array) {
    super(array);
  }

  public CalcFunctionSimple(PdfDictionary2 value, int kind,
                            PdfNumber[] operands) throws PdfException,
      IOException {
    // The dictionary's indirect reference, not the dictionary, becomes the leading value.
    this(value.getReference(), kind, operands);
  }

  public CalcFunctionSimple(PdfIndirectReference value,
                            int kind,
                            PdfNumber[] operands) throws PdfException,
      IOException {
    super(value, kind, operands);
  }

  @Override
  public PdfValue copy() {
    // Wraps a copy of the inner stack, so changing the copy's entries leaves this record alone.
    return new CalcFunctionSimple( (PdfArray) stack.copy());
  }

  public PdfDictionary2 getDictionary()
      throws PdfException, IOException {
    final PdfValue value = getLeadingValue();
    // With checks on, a dictionary is returned directly, and a value that is neither a dictionary
    // nor a number gives null.
    int index = PdfDictionary2.isDictionary(value) ? 1 : 0;
    if (!checksDisabled) {
      if (index != 0) {
        return (PdfDictionary2) value;
      }
      if (!PdfNumber.isNumber(value)) {
        return null;
      }
      // Example: a leading 0 asks the catalog for page 1 and a leading 4 for page 5. With
      // checksDisabled set, a dictionary gives page 1 and any other value page 0.
      index = ( (PdfNumber) value).intValue() + 1;
    }
    return getValue2().loadCatalog(true).getPage(index);
  }

  public void setIntegerValue(int value) throws
      PdfException, IOException {
    // value reaches getPage as given, whereas getDictionary adds 1 to a stored number; the page's
    // reference then becomes entry 0.
    pushCheckedOperand(getValue2().loadCatalog(true).getPage(value)
                       .getReference());
  }

  public void setDictionary(PdfDictionary2 value)
      throws PdfException, IOException {
    pushCheckedOperand(value.getReference());
  }

}

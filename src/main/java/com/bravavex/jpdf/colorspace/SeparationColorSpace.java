/*
 * Converts tints of a separation-style color space: the tint values run through the tint transform
 * function, and the resulting components are converted by the alternate space. The component count
 * is one for a single colorant name and the array length for an array of colorants.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.calculator.PdfFunction;

import java.awt.Color;
import java.io.IOException;

public final class SeparationColorSpace
  extends ColorSpace2
{
  public static boolean isSeparation(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131332) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  private PdfValue colorants;
  private ColorSpace2 alternateSpace;
  private PdfFunction tintTransform;

  /**
   * Elements 1 to 3 of the array are the colorants, the alternate space and the tint transform.
   * Element 3 must already be a PdfFunction, or the cast fails.
   */
  public SeparationColorSpace(
    PdfDocument document,
    PdfArray array
    )
    throws PdfException, IOException
  {
    colorants = array.get(1);
    alternateSpace = ColorSpaceFactory.getInstance().createColorSpace(document, array.get(2));
    tintTransform = (PdfFunction)array.get(3);
  }

  public Color toRGB(float[] values)
    throws PdfException, IOException
  {
    // The function's output is passed on unchanged, so it must match what alternateSpace.toRGB
    // expects.
    float[] alternateValues = tintTransform.evaluate(values);
    return alternateSpace.toRGB(alternateValues);
  }

  public String getName3()
  {
    return name;
  }

  /**
   * On mode 0, a name gives 1 and an array gives its size; for example, three colorants give 3.
   */
  public int getFontCache()
  {
    boolean isColorantName = PdfName.isName(colorants);
    int mode = ColorSpace2.mode;
    int cnt;
    cnt = isColorantName ? 1 : 0;
    if (mode == 0) {
      if (cnt != 0) {
        return 1;
      }
      cnt = ((PdfArray)colorants).size();
    }
    return cnt;
  }

  public final int getTypeCode() {
    return 131332;
  }

  private static final String name;
  static {
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 97 : i % 5 == 1 ? 19 : i % 5 == 2 ? 45 : i % 5 == 3 ? 89 : 93));
      i++;
    }
    name = new String(chars).intern();
  }
}

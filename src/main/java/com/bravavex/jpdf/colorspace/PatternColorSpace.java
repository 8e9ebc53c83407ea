/*
 * Stands for a pattern color space: it carries no color components and maps every input to
 * PdfNames.DEFAULT_COLOR, ignoring the values.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;

public final class PatternColorSpace
  extends ColorSpace2
{
  /**
   * With mode 0, this is true only for type code 131334; otherwise the low bit of the type code
   * decides.
   */
  public static boolean isPattern(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131334) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  public Color toRGB(float[] values)
  {
    return PdfNames.DEFAULT_COLOR;
  }

  public String getName3()
  {
    return name;
  }

  /**
   * Zero components, which matches a toRGB that reads none.
   */
  public int getFontCache()
  {
    return 0;
  }

  public final int getTypeCode() {
    return 131334;
  }

  private static final String name;
  static {
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 12 : i % 5 == 1 ? 5 : i % 5 == 2 ? 34 : i % 5 == 3 ? 46 : 20));
      i++;
    }
    name = new String(chars).intern();
  }
}

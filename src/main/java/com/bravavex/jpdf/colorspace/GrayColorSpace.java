/*
 * Treats a single component as a gray level and returns the matching opaque color, with red, green
 * and blue all equal.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;

public final class GrayColorSpace
  extends ColorSpace2
{
  public static boolean isGray(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131329) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  GrayColorSpace()
  {
  }

  /**
   * toByte turns the component into a level, which is then packed into 0xRRGGBB; a level of 128
   * gives 0x808080.
   */
  public Color toRGB(float[] values)
  {
    int gray = ColorSpace2.toByte(values[0]);
    return new Color((gray << 16) + (gray << 8) + gray);
  }

  public String getName3()
  {
    return name;
  }

  /**
   * One component per color.
   */
  public int getFontCache()
  {
    return 1;
  }

  public final int getTypeCode() {
    return 131329;
  }

  private static final String name;
  static {
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 50 : i % 5 == 1 ? 71 : i % 5 == 2 ? 73 : i % 5 == 3 ? 4 : 103));
      i++;
    }
    name = new String(chars).intern();
  }
}

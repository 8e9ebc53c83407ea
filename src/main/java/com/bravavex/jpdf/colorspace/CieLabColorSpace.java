/*
 * Converts CIE L*a*b* colors to java.awt.Color. The constructor reads the white point, and
 * optionally the black point and range, from the color space dictionary. toRGB clamps the three
 * components, maps them to XYZ through labInverse and hands XYZ to the inherited xyzToRgb.
 * Converted colors go through the inherited cache, which initCache prepares in the constructor
 * before any lookup. Several methods branch on the shared static ColorSpace2.mode, and the steps
 * described here run on its 0 branch.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfFlags;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;

public final class CieLabColorSpace
  extends CalibratedColorSpace
{
  /**
   * With mode 0, this is true only when the value's type code is 131339, the code getTypeCode
   * returns; with any other mode, the low bit of the value's type code decides.
   */
  public static boolean isCieLab(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131339) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  private float[] whitePoint;

  private float[] blackPoint = {0.0F, 0.0F, 0.0F };

  /**
   * Default bounds for a* and b*, laid out as [amin, amax, bmin, bmax]; toRGB clamps against
   * these.
   */
  private float[] range = {-100F, 100F, -100F, 100F };

  CieLabColorSpace(PdfArray specArray)
    throws IOException, PdfException
  {
    super();
    int mode = ColorSpace2.mode;
    // Element 1 of the array is the parameter dictionary; WhitePoint is read without a null check,
    // so it must be present.
    PdfDictionary4 dict = (PdfDictionary4)specArray.get(1);
    whitePoint = ((PdfArray)dict.getObject(PdfNames.WHITE_POINT)).toFloatArray();
    PdfArray entry = (PdfArray)dict.getObject(PdfNames.BLACK_POINT);
    // On mode 0, a missing BlackPoint or Range leaves the field at its default.
    if (mode == 0) {
      if (entry != null) {
        blackPoint = entry.toFloatArray();
      }
      entry = (PdfArray)dict.getObject(PdfNames.RANGE);
    }
    if (entry != null) {
      range = entry.toFloatArray();
    }
    initCache();
    // Incrementing the shared mode moves every class here that reads ColorSpace2.mode off its
    // mode-0 branch from then on.
    if (PdfFlags.verbose) {
      mode++;
      ColorSpace2.mode = mode;
    }
  }

  /**
   * The three constants equal 3·(6/29)², 4/29 and 6/29, the pieces of the inverse of the CIE Lab
   * function.
   */
  private static final float labSlope = 0.12841855F;

  private static final float labOffset = 0.13793103F;

  private static final float labThreshold = 0.20689656F;

  /**
   * On mode 0, this returns value cubed at or above 6/29 and the linear segment below it: 0.5
   * gives 0.125, and 0.1 gives 0.12841855·(0.1 − 0.13793103) ≈ −0.00487.
   */
  private float labInverse(float value)
  {
    int mode = ColorSpace2.mode;
    float ret;
    float factor;
    ret = value;
    factor = labThreshold;
    if (mode == 0) {
      if (ret >= factor) {
        return value * value * value;
      }
      ret = labSlope;
      factor = value - labOffset;
    }
    return ret * factor;
  }

  public Color toRGB(float[] values)
  {
    int mode = ColorSpace2.mode;
    // L* is clamped to [0, 100], a* to range[0..1] and b* to range[2..3], and the results are
    // written into the caller's array; for example, an L* of 120 becomes 100.
    int comp = ((values[0] < 0F) ? -1 : ((values[0] == 0F) ? 0 : 1));
    if (mode == 0) {
      if (comp < 0) {
        values[0] = 0F;
      }
      comp = ((values[0] > 100F) ? 1 : ((values[0] == 100F) ? 0 : -1));
    }
    if (comp > 0) {
      values[0] = 100F;
    }
    comp = ((values[1] < range[0]) ? -1 : ((values[1] == range[0]) ? 0 : 1));
    if (mode == 0) {
      if (comp < 0) {
        values[1] = range[0];
      } else {
        comp = ((values[1] > range[1]) ? 1 : ((values[1] == range[1]) ? 0 : -1));
      }
    }
    if (comp > 0) {
      values[1] = range[1];
    }
    comp = ((values[2] < range[2]) ? -1 : ((values[2] == range[2]) ? 0 : 1));
    if (mode == 0) {
      if (comp < 0) {
        values[2] = range[2];
      } else {
        comp = ((values[2] > range[3]) ? 1 : ((values[2] == range[3]) ? 0 : -1));
      }
    }
    if (comp > 0) {
      values[2] = range[3];
    }
    // The clamped values are the cache key, so inputs that clamp to the same values share one
    // entry.
    Color rgb = getCachedColor(values);
    if (mode == 0) {
      if (rgb != null) {
        return rgb;
      }
      // Example: L* 50, a* 0 and b* 0 give ll = 66/116 ≈ 0.569 and labInverse ≈ 0.184 on every
      // axis, so each XYZ component is the black point plus 0.184 times the white point.
      float ll = (values[0] + 16.0F) / 116F;
      rgb = xyzToRgb(
                blackPoint[0] + whitePoint[0] * labInverse(ll + values[1] / 500F),
                blackPoint[1] + whitePoint[1] * labInverse(ll),
                blackPoint[2] + whitePoint[2] * labInverse(ll - values[2] / 200F));
      cacheColor(values, rgb);
    }
    return rgb;
  }

  public String getName3()
  {
    return name;
  }

  /**
   * Three components, L*, a* and b*; IndexedColorSpace reads this value as the number of bytes per
   * palette entry.
   */
  public int getFontCache()
  {
    return 3;
  }

  /**
   * Returns the field itself, so a caller that writes to it changes later clamping.
   */
  public float[] getRange()
  {
    return range;
  }

  public final int getTypeCode() {
    return 131339;
  }

  private static final String name;
  static {
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 15 : i % 5 == 1 ? 106 : i % 5 == 2 ? 111 : i % 5 == 3 ? 109 : 13));
      i++;
    }
    name = new String(chars).intern();
  }
}

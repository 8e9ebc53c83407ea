/*
 * Converts colors of an ICC-based color space. The constructor reads the component count and tries
 * to build a JDK ICC color space from the decoded profile stream; if that fails, it reports an
 * error and picks a fallback space. toRGB converts through the JDK space when it was built and
 * through the fallback otherwise, caching each result under the input values. getDefaultDecode
 * supplies the Range array or a [0 1] pair per component. Its steps branch on the shared
 * ColorSpace2.mode and run as described when it is 0.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

// Relies on the JDK's ICC support. When the embedded profile cannot be
// loaded, an alternate color space is used instead.
public final class IccBasedColorSpace
  extends CalibratedColorSpace
{
  /**
   * With mode 0, this is true only for type code 131338; with other modes, the low bit of the type
   * code decides.
   */
  public static boolean isIccBased(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131338) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  /**
   * Null when the profile could not be loaded, in which case toRGB uses alternateSpace.
   */
  private ColorSpace colorSpace;
  private ColorSpace2 alternateSpace;
  /**
   * The N entry of the profile stream, used for the fallback choice, getFontCache and the default
   * decode array.
   */
  private int componentCount;

  IccBasedColorSpace(PdfDocument document, PdfArray array)
    throws PdfException, IOException
  {
    super();
    int mode = ColorSpace2.mode;

    // The cache must exist before toRGB runs, and the fallback branch below returns early, so the
    // cache is set up first.
    initCache();
    PdfStream pdfstream = (PdfStream)array.get(1);
    componentCount = ((PdfNumber)pdfstream.getObject(PdfNames.COMPONENTS)).intValue();

    try
    {
      // ICC_Profile.getInstance throws IllegalArgumentException for bytes it cannot parse as a
      // profile, and the catch below handles that case.
      ICC_Profile iccProfile = ICC_Profile.getInstance(pdfstream.getDecodedBytes());
      colorSpace = new ICC_ColorSpace(iccProfile);
    }
    catch (IllegalArgumentException illegalArgumentException)
    {
      colorSpace = null;
      document.report(new ErrorCodes(strings[1], strings[2]));
      PdfValue alternate = pdfstream.getObject(PdfNames.ALTERNATE);
      // An Alternate entry takes precedence. Without one, the component count picks DeviceGray,
      // DeviceRGB or DeviceCMYK, and any other count is reported and leaves alternateSpace null.
      if (mode == 0) {        // no alternate specified, use device default
        if (alternate == null) {
          switch (componentCount) {
            case 1:
              alternateSpace = ColorSpaceFactory.getInstance().createColorSpace(document, PdfNames.DEVICE_GRAY);
              return;
            case 3:
              alternateSpace = ColorSpaceFactory.getInstance().createColorSpace(document, PdfNames.DEVICE_RGB);
              return;
            case 4:
              alternateSpace = ColorSpaceFactory.getInstance().createColorSpace(document, PdfNames.DEVICE_CMYK);
              return;
          }
          document.report(new ErrorCodes(strings[1], new StringBuffer(strings[0]).append(
                  componentCount).toString()));
          return;
        }
        alternateSpace = ColorSpaceFactory.getInstance().createColorSpace(document, alternate);
      }
    }
  }

  public Color toRGB(float[] values)
    throws PdfException, IOException
  {
    int mode = ColorSpace2.mode;
    // Values are looked up in the cache before any conversion; on a miss, the result is converted
    // and stored under the same values.
    Color rgb = getCachedColor(values);
    if (mode == 0) {
      if (rgb != null) {
        return rgb;
      }
      ColorSpace2 colr;
      colr = this;
      if (mode == 0) {
        if (((IccBasedColorSpace)colr).colorSpace != null) {
          // The Color constructor converts the component array through the ICC space, so the array
          // length must match that space's component count.
          rgb = new Color(colorSpace, values, 1.0f);
          if (mode != 0) {
            colr = alternateSpace;
            rgb = colr.toRGB(values);
          }
        } else {
          colr = alternateSpace;
          rgb = colr.toRGB(values);
        }
      } else {
        rgb = colr.toRGB(values);
      }
      cacheColor(values, rgb);
      return rgb;
    }
    return rgb;
  }

  public ColorSpace getColorSpace()
  {
    return colorSpace;
  }

  public String getName3()
  {
    return strings[3];
  }

  /**
   * The component count as read from N; IndexedColorSpace uses it as the number of bytes per
   * palette entry.
   */
  public int getFontCache()
  {
    return componentCount;
  }

  /**
   * Returns the Range entry found through getObject when there is one; otherwise builds [0 1] once
   * per component, so N = 3 gives [0 1 0 1 0 1].
   */
  public PdfArray getDefaultDecode()
    throws PdfException, IOException
  {
    int mode = ColorSpace2.mode;
    PdfArray decodeArray;
    decodeArray = (PdfArray)getObject(PdfNames.RANGE);
    if (mode == 0) {
      if (decodeArray != null) {
        return decodeArray;
      }
      decodeArray = new PdfArray();
      int i = componentCount;
      if (mode == 0) {
        for (;;) {
          i--;
          if (i < 0) {
            return decodeArray;
          }
          decodeArray.add(new PdfNumber(0));
          decodeArray.add(new PdfNumber(1));
        }
      }
    }
    return decodeArray;
  }

  public final int getTypeCode() {
    return 131338;
  }

  /**
   * Holds the message prefix that is joined with the component count, the two arguments of the
   * reported error codes, and the name returned by getName3.
   */
  private static final String[] strings;
  static {
    String[] tmp = new String[4];
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 52 : i % 5 == 1 ? 114 : i % 5 == 2 ? 37 : i % 5 == 3 ? 22 : 59));
      i++;
    }
    tmp[0] = new String(chars).intern();
    local = "".toCharArray();
    j = local.length;
    chars = local;
    i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 52 : i % 5 == 1 ? 114 : i % 5 == 2 ? 37 : i % 5 == 3 ? 22 : 59));
      i++;
    }
    tmp[1] = new String(chars).intern();
    local = "".toCharArray();
    j = local.length;
    chars = local;
    i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 52 : i % 5 == 1 ? 114 : i % 5 == 2 ? 37 : i % 5 == 3 ? 22 : 59));
      i++;
    }
    tmp[2] = new String(chars).intern();
    local = "".toCharArray();
    j = local.length;
    chars = local;
    i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 52 : i % 5 == 1 ? 114 : i % 5 == 2 ? 37 : i % 5 == 3 ? 22 : 59));
      i++;
    }
    tmp[3] = new String(chars).intern();
    strings = tmp;
  }
}

/*
 * Maps palette indices to colors. The constructor builds the base space, clamps the highest index
 * and reads the lookup bytes from a string or a stream. loadPalette then converts every entry
 * through the base space once, so toRGB and getColor only index the prebuilt palette array.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

public final class IndexedColorSpace
  extends ColorSpace2
{
  public static boolean isIndexed(PdfValue value)
  {
    int typeCode = value.getTypeCode();
    if (ColorSpace2.mode == 0) {
      if (typeCode == 131333) {
        return true;
      }
      typeCode = 0;
    }
    return ((typeCode & 1) != 0);
  }

  private ColorSpace2 baseSpace;
  private int highValue;
  private Color[] palette;

  IndexedColorSpace(PdfDocument document, PdfArray array)
    throws IOException, PdfException
  {
    super();
    int mode = ColorSpace2.mode;
    baseSpace = ColorSpaceFactory.getInstance().createColorSpace(document, array.get(1));
    // The highest index is clamped to [0, 255], so 300 becomes 255 and −5 becomes 0; the palette
    // has highValue + 1 entries.
    highValue = Math.max(0, Math.min(255, ((PdfNumber)array.get(2)).intValue()));
    PdfValue paletteValue = array.get(3);
    byte bytes[];
    boolean isStringFlagged = PdfString.isFlagged(paletteValue);
    // String data is used directly and stream data is read to its end; any other palette value
    // throws PdfException.
    if (mode == 0) {
      if (isStringFlagged) {
        bytes = ((PdfString)paletteValue).getBytes();
        if (mode == 0) {
          loadPalette(bytes);
          return;
        }
      }
      isStringFlagged = PdfStream.isExternal(paletteValue);
    }
    if (isStringFlagged) {
      InputStream input = ((PdfStream)paletteValue).openInputStream();
      // The capacity is only a size hint: components per entry times the entry count, for example
      // 3 × 256 = 768 bytes for RGB.
      ByteArrayBuilder stream = new ByteArrayBuilder(
          baseSpace.getFontCache() *
              (1 + highValue));
      int ch;
      while ((ch = input.read()) != -1) {
        stream.append((byte)ch);
      }
      input.close();
      bytes = stream.toByteArray();
      loadPalette(bytes);
      return;
    }
    throw new PdfException(names[1]);
  }

  /**
   * Entry i takes its components from bytes i·n through i·n + n − 1, where n is the base space's
   * component count, and each byte is scaled from 0..255 to 0..1. With n = 3, entry 2's second
   * component is byte 7, and any missing bytes read as 0.
   */
  private void loadPalette(byte[] data)
    throws PdfException, IOException
  {
    int i = 0;
    Color[] colors = new Color[1 + highValue];
    int j = baseSpace.getFontCache();
    // One component array is reused for every entry.
    float[] components = new float[j];
    for (;;) {
      if (i > highValue) {
        palette = colors;
        return;
      }
      int k = 0;
      for (;;) {
        if (k >= j) {
          colors[i] = baseSpace.toRGB(components);
          i++;
          break;
        }
        int pos = i * j + k;
        components[k] = (pos < data.length) ? ((data[pos] & 0xFF) / 255F) : 0F;
        k++;
      }
    }
  }

  public Color toRGB(float[] values)
  {
    // The index is clamped to [0, highValue] and then truncated, so 3.7 selects entry 3 and −1
    // selects entry 0.
    int i = (int)Math.max(0F, Math.min(highValue, values[0]));
    return getColor(i);
  }

  /**
   * There is no bounds check, so index must lie in 0..highValue, and the palette must already have
   * been loaded.
   */
  public Color getColor(int index)
  {
    return palette[index];
  }

  public String getName3()
  {
    return names[0];
  }

  public int getFontCache()
  {
    return 1;
  }

  public final int getTypeCode() {
    return 131333;
  }

  private static final String[] names;
  static {
    String[] tmp = new String[2];
    char[] local = "".toCharArray();
    int j = local.length;
    char[] chars = local;
    int i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 28 : i % 5 == 1 ? 81 : i % 5 == 2 ? 67 : i % 5 == 3 ? 89 : 108));
      i++;
    }
    tmp[0] = new String(chars).intern();
    local = "".toCharArray();
    j = local.length;
    chars = local;
    i = 0;
    while ((j = j) > i) {
      chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 28 : i % 5 == 1 ? 81 : i % 5 == 2 ? 67 : i % 5 == 3 ? 89 : 108));
      i++;
    }
    tmp[1] = new String(chars).intern();
    names = tmp;
  }
}

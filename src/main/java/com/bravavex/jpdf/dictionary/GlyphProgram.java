/*
 * Builds glyph outlines from per-code charstring bytes and serves them as a FontFile. The codes,
 * hints and indices arrays run in parallel: a character code is looked up in codes to find its
 * slot, hints supplies that slot's program, and indices picks the FontInfo entry whose CharProcs
 * give the subroutines and widths. drawGlyph runs a GlyphPathBuilder over the program and turns
 * its result into an advance width. getGlyph wraps that path with bounds from measurePath and
 * caches the Glyph by code. Font-wide metrics come from metrics, and getGlyphData reads glyphData
 * shifted by the dataOffset that the constructor picks from the array's length.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.util.LruCache;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public final class GlyphProgram
  implements FontFile
{
  /**
   * Character code held by each slot; a code's position here is the slot index into hints and
   * indices.
   */
  private int[] codes;
  private int[] indices;
  private int dataOffset;
  private byte[][] hints;
  private byte[][] glyphData;
  private LruCache cache = new LruCache();

  private CharEncoding fontFile;
  private FontInfo metrics;
  private FontInfo[] entries;
  /**
   * Built on the first getFontMatrix call and then reused.
   */
  private AffineTransform transform = null;

  public boolean hasGlyph(int paramInt)
  {
    boolean flag = FileTypes.alternateFlow;

    if (flag) {
      return (paramInt & 0x1) != 0;
    }

    // Code 65533 counts as absent even when codes lists it.
    if (paramInt == 65533) {
      return false;
    }

    // Linear scan, so each lookup costs time proportional to the number of codes.
    for (int j = 0; j < this.codes.length; j++)
    {
      if (paramInt == this.codes[j]) {
        return true;
      }
    }

    return false;
  }

  public int getCount()
  {
    return this.metrics.getCount();
  }

  public Glyph getGlyph(int paramInt)
    throws FontFormatException
  {
    Glyph localGlyph = (Glyph)this.cache.get(paramInt);

    if (!FileTypes.alternateFlow)
    {
      if (localGlyph == null)
      {
        GeneralPath localGeneralPath = new GeneralPath(0);
        // drawGlyph draws at the origin and returns the advance width, which measurePath uses as
        // the box width.
        Rectangle2D localRectangle2D = measurePath(localGeneralPath, drawGlyph(paramInt, localGeneralPath, 0.0F, 0.0F));

        localGlyph = new Glyph(localGeneralPath, localRectangle2D);

        // Later calls for the same code return this same Glyph object while it stays in the cache.
        this.cache.put(paramInt, localGlyph);
      }
    }

    return localGlyph;
  }

  public int getFlags()
  {
    return 0;
  }

  public float drawGlyph(int paramInt, GeneralPath paramGeneralPath, float paramFloat1, float paramFloat2)
    throws FontFormatException
  {
    boolean flag = FileTypes.alternateFlow;

    int j = hasGlyph(paramInt) ? 1 : 0;

    if (!flag)
    {
      // unknown codes fall back to the first glyph
      if (j == 0)
      {
        paramInt = 0;
      }

      // j changes here from a found flag into the slot index.
      j = indexOfCode(paramInt);
    }

    CharProcs localCharProcs;
    // Without an indices array every glyph takes its subroutines and widths from entries[0].
    if (!flag && this.indices == null)
    {
      localCharProcs = this.entries[0].getCharProcs();
    }
    else
    {
      localCharProcs = this.entries[this.indices[j]].getCharProcs();
    }

    byte[][] arrayOfByte = localCharProcs.getSubrs();
    GlyphPathBuilder localGlyphPathBuilder = new GlyphPathBuilder(this.hints[j], this, arrayOfByte);

    float f1 = localGlyphPathBuilder.buildPath(paramGeneralPath, paramFloat1, paramFloat2);
    localGlyphPathBuilder.close();

    // cmp is 1 for any width above negative infinity, 0 for exactly negative infinity, and -1 only
    // for NaN.
    int cmp = f1 > Float.NEGATIVE_INFINITY ? 1 : f1 == Float.NEGATIVE_INFINITY ? 0 : -1;

    if (!flag)
    {
      // no width from the glyph program: use the default width
      if (cmp == 0) {
        return localCharProcs.getDefaultWidth();
      }

      // A width from the program is relative to the nominal width, so a nominal width of 500 and
      // f1 of 20 return 520.
      cmp = localCharProcs.getNominalWidth();
    }

    return cmp + f1;
  }

  public float getAscent()
  {
    return this.metrics.getAscent();
  }

  public int getMissingGlyphCode()
  {
    return 0;
  }

  public boolean isFixedWidth()
  {
    return this.metrics.isFixedWidth();
  }

  public AffineTransform getFontMatrix()
  {
    AffineTransform localAffineTransform = this.transform;

    if (!FileTypes.alternateFlow)
    {
      if (localAffineTransform == null)
      {
        localAffineTransform = this.metrics.getFontMatrix();
        // Concatenating onto the flip applies the font matrix first and then negates y.
        AffineTransform localAffineTransform2 = AffineTransform.getScaleInstance(1.0D, -1.0D);
        localAffineTransform2.concatenate(localAffineTransform);
        this.transform = localAffineTransform2;
      }

      // A copy is returned so callers cannot change the cached matrix.
      localAffineTransform = new AffineTransform(this.transform);
    }

    return localAffineTransform;
  }

  public Rectangle2D getBounds()
  {
    return this.metrics.getBounds();
  }

  public String getStyleName()
  {
    return this.metrics.getStyleName();
  }

  public String toString()
  {
    return this.metrics.toString();
  }

  public String getGlyphName(int paramInt)
  {
    // paramInt is a slot index; code 65 in that slot gives "41".
    return Integer.toHexString(this.codes[paramInt]);
  }

  public CharEncoding getHeader()
  {
    return this.fontFile;
  }

  public int getGlyphCount()
  {
    return this.codes.length;
  }

  public String getFamilyName()
  {
    return this.metrics.getFamilyName();
  }

  byte[] getGlyphData(int paramInt)
  {
    // With dataOffset 107, an argument of -107 reads glyphData[0].
    return this.glyphData[(paramInt + this.dataOffset)];
  }

  public Rectangle2D measurePath(GeneralPath paramGeneralPath, float paramFloat)
  {
    // A zero width gives the empty bounds even if the path has drawn something.
    if (paramFloat == 0.0F) {
      return FontFile.EMPTY_BOUNDS;
    }

    Rectangle2D localRectangle2D = paramGeneralPath.getBounds2D();

    double d1 = 0.0D;
    double minX = localRectangle2D.getMinX();
    double d2 = minX;

    if (!FileTypes.alternateFlow)
    {
      // The box's left edge stays at 0 unless the path reaches left of the origin.
      if (d2 < 0.0D)
      {
        d1 = minX;
      }

      d2 = localRectangle2D.getMinY();
    }

    // The width term reduces to paramFloat, so with minX -10 and width 500 the box runs from x -10
    // to 490, and vertically from the path's minY to maxY.
    localRectangle2D.setRect(d1, d2, d1 + paramFloat - d1, localRectangle2D.getMaxY() - d2);

    return localRectangle2D;
  }

  private int indexOfCode(int paramInt)
  {
    if (FileTypes.alternateFlow) {
      return paramInt;
    }

    if (paramInt == 65533) {
      return 0;
    }

    for (int j = 0; j < this.codes.length; j++)
    {
      if (paramInt == this.codes[j]) {
        return j;
      }
    }

    // Codes not found map to slot 0.
    return 0;
  }

  GlyphProgram(int[] paramArrayOfInt, CharEncoding paramCharEncoding, byte[][] paramArrayOfByte, FontInfo paramFontInfo, byte[][] paramArrayOfByte1, FontInfo[] paramArrayOfFontInfo, int[] paramArrayOfInt1)
  {
    boolean flag = FileTypes.alternateFlow;

    this.fontFile = paramCharEncoding;

    this.glyphData = paramArrayOfByte;
    this.metrics = paramFontInfo;
    this.codes = paramArrayOfInt;
    this.hints = paramArrayOfByte1;
    this.entries = paramArrayOfFontInfo;
    this.indices = paramArrayOfInt1;
    this.dataOffset = 0;

    if (!flag)
    {
      // A count of 1 or no glyphData leaves dataOffset at 0.
      if (getCount() == 1) {
        return;
      }

      if (this.glyphData == null) {
        return;
      }
    }

    // index offset into glyphData, chosen by its size
    int j = this.glyphData.length;
    // These steps follow the Type 2 charstring subroutine bias rule: 1000 entries give 107, 2000
    // give 1131, and 40000 give 32768.
    int limit = 1240;

    if (!flag)
    {
      if (j < 1240)
      {
        this.dataOffset = 107;
        return;
      }

      limit = 33900;
    }

    if (j < limit)
    {
      this.dataOffset = 1131;

      if (!flag) return;
    }

    this.dataOffset = 32768;
  }
}

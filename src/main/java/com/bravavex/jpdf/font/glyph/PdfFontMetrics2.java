/*
 * Gives a java.awt FontMetrics view of a PdfFont: each call casts the wrapped font to PdfFont and
 * truncates its glyph widths and vertical metrics to whole pixels.
 */
package com.bravavex.jpdf.font.glyph;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.geom.RectangularShape;

public final class PdfFontMetrics2 extends FontMetrics {

  public PdfFontMetrics2(Font font)
  {
    super(font);
  }

  public int charWidth(char c)
  {
    return charWidth((int) c);
  }

  /**
   * The value is passed on as a glyph code with no encoding step; a missing glyph or a
   * FontFormatException yields 0, and a width of 7.8 becomes 7.
   */
  public int charWidth(int ch)
  {
    try
    {
      RectangularShape bounds = ((PdfFont) font).getGlyphBounds(ch);
      if (bounds == null)
        return 0;
      return (int) bounds.getWidth();
    }
    catch (FontFormatException ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }

  public int getAscent() {
    return (int)((PdfFont) font).getAscent();
  }

  public int getDescent() {
    return (int)((PdfFont) font).getDescent();
  }

  public int getLeading() {
    return (int)((PdfFont) font).getLeading();
  }

  public int getMaxAdvance() {
    return (int)font.getMaxCharBounds(null).getMaxX();
  }


}

package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfFontDictionary
extends PdfDictionary4
{
    public static final boolean matchesType(PdfValue value)
    {
      int code = value.getTypeCode();

      if (PdfGlobals.flags == 0) {
        if (code == 267) {
          return true;
        }

        code = 0;
      }

      return (1 & code) != 0;
    }

    public PdfString getDescriptor()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.DESCRIPTOR);
    }

    public PdfString getEncoding()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.ENCODING);
    }

    public PdfString getFirstChar()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.FIRST_CHAR);
    }

    public PdfString getWidths()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.WIDTHS);
    }

    public PdfString getFontFile()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.FONT_FILE);
    }

    public PdfString getFontName()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.FONT_NAME);
    }

    public PdfString getLastChar()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.LAST_CHAR);
    }

    public PdfString getMissingWidth()
      throws PdfException, IOException
    {
      return (PdfString)getObject(PdfNames.MISSING_WIDTH);
    }

    public final int getTypeCode()
    {
      return 267;
    }

    public void setDescriptor(PdfDate key)
      throws PdfException, IOException
    {
      put(PdfNames.DESCRIPTOR, key);
    }

    public void setEncoding(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.ENCODING, key);
    }

    public void setFirstChar(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.FIRST_CHAR, key);
    }

    public void setFontFile()
      throws PdfException, IOException
    {
      put(PdfNames.FONT_FILE, new PdfDate());
    }

    public void setFontName(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.FONT_NAME, key);
    }

    public void setLastChar(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.LAST_CHAR, key);
    }

    public void setWidths(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.WIDTHS, key);
    }

    public void setMissingWidth(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.MISSING_WIDTH, key);
    }

    public PdfFontDictionary()
    {
    }

    public PdfFontDictionary(PdfFontDictionary copy)
    {
      super(copy);
    }

    public PdfValue copy()
    {
      return new PdfFontDictionary(this);
    }
}

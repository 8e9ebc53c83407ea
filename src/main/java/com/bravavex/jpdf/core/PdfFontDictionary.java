/*
 * Wraps a dictionary whose entries are PdfString values stored under info-style keys. Each getter
 * reads one key through getObject and casts the result to PdfString, and each setter stores under
 * the same key with put. The keys come from the private constants below and from PdfNames. Type
 * code 267 identifies instances to matchesType, and copy goes through the copy constructor so the
 * result keeps this class.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfFontDictionary
extends PdfDictionary4
{
    // Info dictionary keys that PdfNames does not hold (its constants of
    // the same names stand for font dictionary keys)
    private static final PdfName TITLE = PdfName.of("/Title");
    private static final PdfName AUTHOR = PdfName.of("/Author");
    private static final PdfName SUBJECT = PdfName.of("/Subject");
    private static final PdfName KEYWORDS = PdfName.of("/Keywords");
    private static final PdfName CREATOR = PdfName.of("/Creator");
    private static final PdfName CREATION_DATE = PdfName.of("/CreationDate");

    /**
     * When PdfGlobals.flags is 0, only code 267 matches; any other code is zeroed and fails. With
     * a nonzero flag the low bit decides, so 267 or 285 match and 274 does not.
     */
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
      // Reads the PdfNames.MOD_DATE entry, the key setDescriptor writes.
      return (PdfString)getObject(PdfNames.MOD_DATE);
    }

    public PdfString getEncoding()
      throws PdfException, IOException
    {
      return (PdfString)getObject(SUBJECT);
    }

    public PdfString getFirstChar()
      throws PdfException, IOException
    {
      return (PdfString)getObject(CREATOR);
    }

    public PdfString getWidths()
      throws PdfException, IOException
    {
      return (PdfString)getObject(AUTHOR);
    }

    public PdfString getFontFile()
      throws PdfException, IOException
    {
      return (PdfString)getObject(CREATION_DATE);
    }

    public PdfString getFontName()
      throws PdfException, IOException
    {
      return (PdfString)getObject(TITLE);
    }

    public PdfString getLastChar()
      throws PdfException, IOException
    {
      return (PdfString)getObject(KEYWORDS);
    }

    public PdfString getMissingWidth()
      throws PdfException, IOException
    {
      // Reads the PdfNames.PRODUCER entry, the key setMissingWidth writes.
      return (PdfString)getObject(PdfNames.PRODUCER);
    }

    public final int getTypeCode()
    {
      return 267;
    }

    public void setDescriptor(PdfDate key)
      throws PdfException, IOException
    {
      put(PdfNames.MOD_DATE, key);
    }

    public void setEncoding(PdfString key)
      throws PdfException, IOException
    {
      put(SUBJECT, key);
    }

    public void setFirstChar(PdfString key)
      throws PdfException, IOException
    {
      put(CREATOR, key);
    }

    /**
     * Takes no argument and stores a freshly built PdfDate under CREATION_DATE, which getFontFile
     * then reads back.
     */
    public void setFontFile()
      throws PdfException, IOException
    {
      put(CREATION_DATE, new PdfDate());
    }

    public void setFontName(PdfString key)
      throws PdfException, IOException
    {
      put(TITLE, key);
    }

    public void setLastChar(PdfString key)
      throws PdfException, IOException
    {
      put(KEYWORDS, key);
    }

    public void setWidths(PdfString key)
      throws PdfException, IOException
    {
      put(AUTHOR, key);
    }

    public void setMissingWidth(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.PRODUCER, key);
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

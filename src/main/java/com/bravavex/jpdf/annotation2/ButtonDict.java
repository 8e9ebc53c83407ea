/*
 * A PDF dictionary type with type code 284 that reads and writes an options array and a name
 * through the inherited getObject and put. getFontCache and setBounds use the same BOUNDS key, so
 * a name written by setBounds is the one getFontCache reads back.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class ButtonDict extends PdfDictionary4 

{
   /**
    * Matches type code 284 while FlowFlags.inverted is false; while it is true, any value with an
    * odd type code matches instead, and 284 itself, being even, does not.
    */
   public static final boolean isButtonDict(PdfValue value) {
      return (FlowFlags.inverted ? (value.getTypeCode() & 1) != 0 : value.getTypeCode() == 284);
   }

   public ButtonDict()
   {
   }

   public ButtonDict(ButtonDict buttonDict)
   {
      super(buttonDict);
   }

   /**
    * Builds the copy through the copy constructor, so the result keeps type code 284.
    */
   public PdfValue copy()
   {
      return new ButtonDict(this);
   }

   public PdfName getFontCache() throws PdfException, IOException
   {
      return (PdfName) getObject(PdfNames.BOUNDS);
   }

   public PdfArray getOptions() throws PdfException, IOException
   {
      return (PdfArray) getObject(PdfNames.OPTIONS);
   }

	public final int getTypeCode() {
      return 284;
   }

   /**
    * Only sets the type entry to SIG_FIELD_LOCK; the BOUNDS and OPTIONS entries are left as they
    * are.
    */
   public void clearValue() throws PdfException, IOException
   {
      setType(PdfNames.SIG_FIELD_LOCK);
   }

   public void setBounds(PdfName bounds) throws PdfException, IOException
   {
      put(PdfNames.BOUNDS, bounds);
   }

   public void setOptions(PdfArray options) throws PdfException, IOException
   {
      put(PdfNames.OPTIONS, options);
   }
}

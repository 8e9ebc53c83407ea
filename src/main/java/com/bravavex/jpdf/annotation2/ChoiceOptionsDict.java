/*
 * A PDF dictionary type with type code 283 that exposes a name under BOUNDS, an options array and
 * an integer from the P entry, plus a fixed line spacing factor that is not stored in the
 * dictionary.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class ChoiceOptionsDict extends PdfDictionary4 

{
	/**
	 * Matches type code 283 while FlowFlags.inverted is false, otherwise any odd type code, which
	 * excludes 283 itself.
	 */
	public static final boolean isChoiceOptionsDict(PdfValue value) {
      return (FlowFlags.inverted ? (value.getTypeCode() & 1) != 0 : value.getTypeCode() == 283);
   }

   public ChoiceOptionsDict()
   {
   }

   public ChoiceOptionsDict(ChoiceOptionsDict choiceOptionsDict)
   {
      super(choiceOptionsDict);
   }

   public PdfValue copy()
   {
      return new ChoiceOptionsDict(this);
   }

   public PdfName getBounds() throws PdfException, IOException
   {
      return (PdfName) getObject(PdfNames.BOUNDS);
   }

   public PdfArray getOptions() throws PdfException, IOException
   {
      return (PdfArray) getObject(PdfNames.OPTIONS);
   }

   /**
    * Reads P as a number and falls back to 2 when the entry is absent; that fallback applies only
    * while FlowFlags.inverted is false.
    */
   public int getFontCache() throws PdfException, IOException
   {
      PdfNumber font = (PdfNumber) getObject(PdfNames.P);

		return !FlowFlags.inverted && font == null ? 2 : font.intValue();
   }

	public final int getTypeCode() {
      return 283;
   }

   /**
    * Constant 1.2 for every instance, whatever the dictionary holds.
    */
   public float getLineSpacing()
   {
      return 1.2f;
   }
}

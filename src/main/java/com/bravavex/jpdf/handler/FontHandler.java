/*
 * Handler the registry finds under the name "Fonts"; it does nothing beyond returning that name.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.core.PdfDocument;

/*
 * Handler registered for the document's fonts.
 */
public final class FontHandler extends BaseHandler
{
   public static final String name = "Fonts";

   FontHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }
}

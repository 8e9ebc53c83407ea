package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.core.PdfDocument;

/*
 * Handler registered for the document's name dictionary.
 */
public final class LinkHandler extends BaseHandler
{
   public static final String name = "Names";

   LinkHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }
}

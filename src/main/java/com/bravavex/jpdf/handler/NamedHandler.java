/*
 * Handler that gives a PdfDocument the fixed lookup name "Annotations", which HandlerRegistry
 * matches in findHandler; beyond that name it adds nothing to BaseHandler.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.core.PdfDocument;

// this class is FINAL
public final class NamedHandler extends BaseHandler
{
   // class fields
   static 
   {
      char[] data;   // encrypted

      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 33 : (( i % 5 == 1) ? 120 : (( i % 5 == 2) ? 6 : (( i % 5 == 3) ? 108 : 56))))));
      name = "Annotations";
   }
   public static final String name;   // encrypted   

   protected NamedHandler(PdfDocument dom)   
   {
      super(dom);
   }

   /**
    * Returns the same shared string for every instance.
    */
   public String getName()
   {
      return name;
   }
}

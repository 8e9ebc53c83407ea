/*
 * Builds a fixed array of ten handlers for one PdfDocument and finds them by the string each
 * handler's getName returns. The constructor fills slots 0 to 9. findHandler scans the array,
 * records each hit in the shared OptionsRegistry, and throws PdfException when nothing matches.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;

public final class HandlerRegistry
{
   private BaseHandler[] handlers;
   private static final String[] strings;   

   static 
   {
      char[] data;

      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 29 : (( i % 5 == 1) ? 127 : (( i % 5 == 2) ? 7 : (( i % 5 == 3) ? 29 : 126))))));
      String s0 = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 29 : (( i % 5 == 1) ? 127 : (( i % 5 == 2) ? 7 : (( i % 5 == 3) ? 29 : 126))))));
      String s1 = new String(data).intern();

      strings = new String[] {s0, s1};
   }

   public HandlerRegistry(PdfDocument dom)
   {
      if (handlers == null)
      {
         handlers = new BaseHandler[10];
         handlers[0] = new FontHandler(dom);
         handlers[1] = new PageTree(dom);
         handlers[2] = new ImageCatalog(dom);
         handlers[3] = new LinkHandler(dom);
         handlers[4] = new ExportHandler(dom);
         handlers[5] = new ActionHandler(dom);
         handlers[6] = new SignatureHandler(dom);
         handlers[7] = new ColorHandler(dom);
         handlers[8] = new NamedHandler(dom);
      }
      handlers[9] = new MetadataHandler(dom);
   }

   /**
    * Scans from the last slot down, so if two handlers report the same name, the one in the higher
    * slot is returned. A null name matches nothing and ends in the exception below, with the name
    * appended to the message.
    */
   public BaseHandler findHandler(String name, boolean pdfa)
     throws PdfException
   {
      for (int i = handlers.length; --i >= 0; )   
      {
         BaseHandler h;

         h = handlers[i];
         if (h.getName().equals(name) == true)
         {
            BaseHandler hx;

            hx = (BaseHandler) h;
            // Each hit is recorded with the handler's own name and the caller's pdfa flag before
            // the handler is returned.
            com.bravavex.jpdf.flags.OptionsRegistry.getInstance().record(strings[1], h.getName(), pdfa);
            return hx;
         }
      }
      throw new PdfException(new StringBuffer(strings[0]).append(name).toString());   
   }

}

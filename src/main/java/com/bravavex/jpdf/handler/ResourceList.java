/*
 * Collects the indirect references of dictionary-valued named resources into a list with no
 * repeated reference, taken either from one page model or from every page of a document. Both
 * constructors lead into addResources. The document constructor first walks the page chain through
 * loadPages, while the page-model constructor leaves the document field null and reads only that
 * one model. Entries stay in order of first appearance.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.graphics.PageModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

// this class is FINAL
public final class ResourceList extends ArrayList
{
   private PdfDocument document;
   private static final String[] strings;   

   static 
   {
      char[] data;

      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 10 : (( i % 5 == 1) ? 12 : (( i % 5 == 2) ? 108 : (( i % 5 == 3) ? 5 : 77))))));
      String s0 = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 10 : (( i % 5 == 1) ? 12 : (( i % 5 == 2) ? 108 : (( i % 5 == 3) ? 5 : 77))))));
      String s1 = new String(data).intern();

      strings = new String[] {s0, s1};
   }

   /**
    * Creates a list of resources from the specified page model.
    */     
   public ResourceList(PageModel pm)
     throws IOException, PdfException
   {
      addResources(pm);
   }

   ResourceList(PdfDocument dom)
     throws IOException, PdfException
   {
      document = dom;
      loadPages();
   }

   /**
    * Clears the list before rebuilding, so a second call never doubles entries, and a page count
    * of zero or less leaves the list empty. Pages are visited from page 1, following getNextPage
    * until it returns null.
    */
   private void loadPages()
     throws IOException, PdfException
   {
      PdfDictionary2 page;

      clear();
      if (document.getNumberOfPages() <= 0)
         return ;
      for (page = document.loadCatalog(true).getPage(1); page != null; page = page.getNextPage())
         addResources(page);
   }

   private void addResources(PageModel pm)
     throws IOException, PdfException
   {
      PageDictionary namedResources;
      AbstractFont font;
      Object obj;
      PdfName slot;
      PdfIndirectReference ref;

      namedResources = pm.readPage();
      if (namedResources == null)
         return ;
      // Skips names with no stored object, objects that are not dictionaries, and objects with no
      // indirect reference; a page whose readPage gives null adds nothing at all.
      for (Iterator iter = namedResources.streamNames(); iter.hasNext(); )   
      {
         slot = (PdfName) iter.next();
         obj = namedResources.getStream(slot);
         if (obj == null)
            continue;
         font = (AbstractFont) obj;
         if (PdfDictionary4.isDictionary(font) == false)
            continue;
         ref = ((PdfValue) obj).getReference();
         if (ref == null)
            continue;
         // contains compares with equals, so a resource shared by several pages is listed once, at
         // the first page that uses it.
         if (contains(ref) == true)
            continue;
         if (DebugLog.debugEnabled == true)
            DebugLog.dispatchMessage(strings[1], new StringBuffer(strings[0]).append(slot).toString());   
         add(ref);
      }
   }
}

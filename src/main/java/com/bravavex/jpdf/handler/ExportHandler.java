package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.ByteArrayStore;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.handler.merge.PageMerger;

import java.io.File;
import java.io.IOException;

// this class is FINAL
public final class ExportHandler extends BaseHandler
{
   static 
   {
      char[] data;   // encrypted

      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 78 : (( i % 5 == 1) ? 78 : (( i % 5 == 2) ? 114 : (( i % 5 == 3) ? 50 : 56))))));
      name = "Export";
   }
   public static final String name;   // encrypted   

   ExportHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }

   /**
    * Exports the specified page range to a new document file.
    *
    * @param dst the destination file.
    * @param pageRange the page range.
    *
    * @exception java.io.IOException on standard I/O errors.
    * @exception com.bravavex.jpdf.PdfException on logically
    *   corrupted or unsupported PDF files.
    */ 
   public void exportTo(File dst, int[] pageRange)
     throws IOException, PdfException
   {
      PdfDocument exportDocument;
      PageMerger pm;
      PageSetup setup;
      float version;

      version = document.getTrailer().getVersion();
      setup = new PageSetup();
      setup.setVersion(version);   
      exportDocument = new PdfDocument(setup);
      exportDocument.saveAs(dst);
      pm = new PageMerger();
      pm.copyPages(exportDocument, document, pageRange, 1, false);
      exportDocument.dispose();
   }

   /**
    * Creates a new document and exports the specified page range to that
    * document.
    * @param pageRange the list of pages.
    */ 
   public PdfDocument createDocument(int[] pageRange)
     throws IOException, PdfException
   {
      PdfDocument exportDocument;
      PageMerger pm;
      PageSetup setup;
      float version;

      version = document.getTrailer().getVersion();
      setup = new PageSetup();
      setup.setVersion(version);      
      exportDocument = new PdfDocument(new ByteArrayStore((byte[]) null),
        setup);
      pm = new PageMerger();
      pm.copyPages(exportDocument, document, pageRange, 1, false);
      return exportDocument;
   }
}

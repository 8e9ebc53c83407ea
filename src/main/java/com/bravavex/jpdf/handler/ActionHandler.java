package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.merge.PageMerger;

import java.io.File;
import java.io.IOException;

/*
 * Handler that brings the pages of other documents or files into the
 * document, at a one-based page position or at the end (-1). A variant with a
 * destination first saves the document to that file and merges there.
 */
public final class ActionHandler extends BaseHandler
{
   public static final String name = "Pages";

   ActionHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }

   /*
    * Merge all pages of the source document at the given position.
    */
   public void copyFrom(PdfDocument source, int location)
     throws IOException, PdfException
   {
      new PageMerger().mergeDocument(document, source, location);
   }

   public void print(File source, int location)
     throws IOException, PdfException
   {
      print(new File[] { source }, location);
   }

   public void print(File source, File destination, int location)
     throws IOException, PdfException
   {
      print(new File[] { source }, destination, location);
   }

   public void print(File[] sources, int location)
     throws IOException, PdfException
   {
      new PageMerger().mergeFiles(document, sources, location);
   }

   public void print(File[] sources, File destination, int location)
     throws IOException, PdfException
   {
      document.saveAs(destination);
      print(sources, location);
   }

   public void print(PdfDocument source, int location)
     throws IOException, PdfException
   {
      copyFrom(source, location);
   }

   public void print(PdfDocument source, File destination, int location)
     throws IOException, PdfException
   {
      document.saveAs(destination);
      copyFrom(source, location);
   }

   public void print(PdfDocument[] sources, int location)
     throws IOException, PdfException
   {
      new PageMerger().mergeDocuments(document, sources, location);
   }

   public void print(PdfDocument[] sources, File destination, int location)
     throws IOException, PdfException
   {
      document.saveAs(destination);
      print(sources, location);
   }

   /*
    * Insert the pages of the source from its first page up to lastPage at the given position.
    */
   public void print(PdfDocument source, int lastPage, int location)
     throws IOException, PdfException
   {
      int[] pages = new int[lastPage];
      for (int i = 0; i < lastPage; i++)
         pages[i] = i + 1;
      print(source, pages, new int[] { location });
   }

   /*
    * Insert the given one-based pages of the source at the position given
    * first in positions (the end if there is none or it is negative).
    */
   public void print(PdfDocument source, int[] pages, int[] positions)
     throws IOException, PdfException
   {
      int position = (positions == null || positions.length == 0 || positions[0] < 0)
         ? document.getNumberOfPages() + 1 : positions[0];
      new com.bravavex.jpdf.handler.merge.PageMerger().copyPages(document, source, pages, position, false);
   }
}

/*
 * Renders pages into RGB images at a chosen resolution and prints a range of pages through a print
 * job. getPageImage loads the page through the document's catalog, scales its format from 72 units
 * per inch to the dpi, paints a white background and hands the page and scale to a
 * GraphicsPageRenderer through a LayoutFlags cell. print gathers each page's printable and format
 * into a Book, then picks one of three print calls by the destination's type. The handler keeps no
 * state beyond the document given to its constructor.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.render.GraphicsPageRenderer;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;

/*
 * Handler that renders pages into images and prints them.
 */
public final class ColorHandler extends BaseHandler
{
   /**
    * The registry finds this handler under this name, which getName returns.
    */
   public static final String name = "Printing";

   ColorHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }

   /*
    * Render the page with the given one-based number into an image of the
    * given resolution.
    */
   public BufferedImage getPageImage(int pageNumber, int dpi)
     throws PdfException, IOException
   {
      PdfDictionary2 page = document.loadCatalog(true).getPage(pageNumber);
      PageFormat format = page.getPageFormat();
      // Page formats are measured in units of 1/72 inch, so dpi 144 gives scale 2 and a 612 x 792
      // format becomes a 1224 x 1584 pixel image.
      float scale = dpi / 72f;
      // Math.ceil rounds a fractional edge up, so the image is never narrower than the scaled
      // page.
      BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * scale),
        (int) Math.ceil(format.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // A TYPE_INT_RGB image starts black; the white fill is the paper that any part the renderer
      // leaves unpainted shows.
      g.setColor(Color.white);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
      LayoutFlags cell = new LayoutFlags(page, null);
      cell.setScale(scale);
      new GraphicsPageRenderer(new RenderOptions(false), g).renderPage(cell);
      // Disposing frees the graphics context only; the image keeps what was drawn.
      g.dispose();
      return image;
   }

   /*
    * Print the pages from first to last (one-based) with the given formats.
    * The device is a PrinterJob; the destination is a file to print into,
    * print request attributes, or null.
    */
   public void print(Object device, Object destination, PageFormat[] formats,
     int first, int last)
     throws PdfException, PrinterException, IOException
   {
      // The device must be a PrinterJob, or the cast throws ClassCastException.
      PrinterJob job = (PrinterJob) device;
      Book book = new Book();
      // first and last are one-based and inclusive, while getPrintable and formats are zero-based;
      // first 2 and last 3 append indices 1 and 2, formats needs at least last entries, and first
      // greater than last leaves the book empty.
      for (int i = first; i <= last; i++)
         book.append(document.getPrintable(i - 1), formats[i - 1]);
      job.setPageable(book);
      // An attribute set is passed on as it is, a File becomes a Destination attribute built from
      // its URI, and anything else, null included, prints with the job's own settings.
      if (destination instanceof PrintRequestAttributeSet)
      {
         job.print((PrintRequestAttributeSet) destination);
      }
      else if (destination instanceof File)
      {
         PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
         attributes.add(new Destination(((File) destination).toURI()));
         job.print(attributes);
      }
      else
      {
         job.print();
      }
   }
}

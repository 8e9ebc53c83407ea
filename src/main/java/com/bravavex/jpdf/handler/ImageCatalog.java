package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.image2.PixelImage;

import java.io.IOException;
import java.lang.ref.SoftReference;

/*
 * Handler for the images the pages of the document use: the map of image
 * names to their objects, built on first use and kept through a soft reference.
 */
public final class ImageCatalog extends BaseHandler
{
   public static final String name = "Images";

   private SoftReference cache;
   private int width;
   private int height;

   ImageCatalog(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }

   /*
    * Return the map of the images of all pages, keyed by name and object number.
    */
   public FieldMap getFormFields()
     throws PdfException, IOException
   {
      FieldMap map = (cache == null) ? null : (FieldMap) cache.get();
      if (map == null)
      {
         map = new FieldMap(document);
         cache = new SoftReference(map);
      }
      return map;
   }

   /*
    * Return the image registered under the given key of the map.
    */
   public ImageBuilder getBuilder(String key)
     throws PdfException, IOException
   {
      return getFormFields().getEntry(key);
   }

   /*
    * Replace the samples of the image registered under the given key, its
    * filters set anew for them.
    */
   public void setImage(String key, PixelImage image)
     throws PdfException, IOException
   {
      setImage(key, image, true);
   }

   /*
    * Replace the samples of the image registered under the given key; with
    * refilter the image's filters are set anew first, else the samples are
    * encoded through the filters the image has.
    */
   public void setImage(String key, PixelImage image, boolean refilter)
     throws PdfException, IOException
   {
      ImageBuilder builder = getBuilder(key);
      if (builder == null)
         throw new PdfException("No image " + key);
      if (refilter)
         builder.updateFilterChain();
      builder.setSource(image);
   }

   /*
    * Set the size the images of the catalog are shown at.
    */
   public void setSize(int width, int height)
   {
      this.width = width;
      this.height = height;
   }
}

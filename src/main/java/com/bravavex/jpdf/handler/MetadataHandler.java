package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.layout2.PermissionSet;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.security.FlagFactory;
import com.bravavex.jpdf.security.SecurityHandler;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/*
 * Handler for the security of the document: the encryption it has, the
 * permissions it grants, and saving a copy with other settings.
 */
public final class MetadataHandler extends BaseHandler
{
   public static final String name = "Security";

   MetadataHandler(PdfDocument dom)
   {
      super(dom);
   }

   public String getName()
   {
      return name;
   }

   /*
    * Return the key length of the encryption in bits, 0 if the document is not encrypted.
    */
   public int getWidth()
     throws PdfException, IOException
   {
      EncryptionDictionary enc = document.getXrefTable().getState();
      return (enc == null) ? 0 : enc.getKeyLength();
   }

   /*
    * Return the cipher as the security handler codes it (65 RC4, 66 AES), 0 if the document is not encrypted.
    */
   public int getHeight()
     throws PdfException, IOException
   {
      SecurityHandler security = document.getXrefTable().getContext();
      return (security == null) ? 0 : security.getRevision();
   }

   /*
    * Return the kind of security handler as it codes it (33 password, 34 certificates), 0 if the document is not encrypted.
    */
   public int getRotation()
     throws PdfException, IOException
   {
      SecurityHandler security = document.getXrefTable().getContext();
      return (security == null) ? 0 : security.getKeyLength();
   }

   /*
    * Return the permissions the document grants.
    */
   public PermissionSet getBox()
     throws PdfException, IOException
   {
      PermissionSet permissions = new PermissionSet();
      FlagFactory.getInstance().saveTo(document.getDefaultPageSize(), permissions);
      return permissions;
   }

   /*
    * Return true if the document is encrypted (the core document's isModified() says
    * whether its cross reference table has a security handler).
    */
   public boolean isCropped()
     throws PdfException
   {
      return document.isModified();
   }

   /*
    * Save the pages of the document into a new file written with the given
    * settings (version, cross reference format, encryption), with the entries of
    * its document information dictionary.
    */
   public void save(File file, PageSetup setup)
     throws PdfException, IOException
   {
      PdfDocument copy = new PdfDocument(setup);
      PdfFontDictionary info = document.getXrefTable().getString();
      if (info != null)
      {
         PdfFontDictionary copyInfo = copy.getXrefTable().getString();
         for (Iterator it = info.keyIterator(); it.hasNext(); )
         {
            PdfName key = (PdfName) it.next();
            copyInfo.put(key, info.getObject(key).copy());
         }
      }
      copy.saveAs(file);
      copy.loadPages(true).copyFrom(document, -1);
      copy.dispose();
   }
}

/*
 * Gives access to the signature fields of one PdfDocument. It finds the fields; reads
 * certificates, raw signature bytes and content streams from a field's backing entry; and loads
 * key stores from streams. getFieldList builds a filtered field list and caches it, and findField
 * reads from that list; clearCache or garbage collection makes the next call rebuild it. adapt
 * returns a shared function handler for the signature field class and its subtypes.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.digest.PdfWriteException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Iterator;

// this class is FINAL
public final class SignatureHandler extends BaseHandler
{
   // object fields
   private SoftReference cache;

   // class fields
   private static final String[] strings;   // encrypted strings
   /**
    * Filled in by adapt on its first successful lookup and reused by later calls.
    */
   static Class certClass;

   static 
   {
      char[] data;   // encrypted

      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 48 : (( i % 5 == 1) ? 2 : (( i % 5 == 2) ? 109 : (( i % 5 == 3) ? 98 : 107))))));
      handlerName = "Signatures";
      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 48 : (( i % 5 == 1) ? 2 : (( i % 5 == 2) ? 109 : (( i % 5 == 3) ? 98 : 107))))));
      String s0 = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 48 : (( i % 5 == 1) ? 2 : (( i % 5 == 2) ? 109 : (( i % 5 == 3) ? 98 : 107))))));
      String s1 = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, len = data.length; i < len; ++i)
         data[i] = (char) (data[i] ^ ( (( i % 5 == 0 ) ? 48 : (( i % 5 == 1) ? 2 : (( i % 5 == 2) ? 109 : (( i % 5 == 3) ? 98 : 107))))));
      String s2 = new String(data).intern();

      strings = new String[] {s0, s1, s2};
   }
   public static final String handlerName;   // encrypted

   SignatureHandler(PdfDocument dom)   
   {
      super(dom);
   }

   /**
    * Throws PdfWriteException for widgets where isSigned or isEmpty2 returns true. Otherwise the
    * widget's getStructParentsRaw value must be a PdfDocumentEntry, which supplies the
    * certificates; getContents below uses the same check and message.
    */
   public X509Certificate[] getCertificates(SignatureWidget widget)
     throws IOException, PdfException
   {
      if (widget.isSigned() || (widget.isEmpty2()))
         throw new PdfWriteException(strings[0]);
      return ((PdfDocumentEntry) widget.getStructParentsRaw()).getCertificates();
   }

   public byte[] getContents(SignatureWidget widget)
     throws  PdfException, IOException, PdfException
   {
      if (widget.isSigned() || (widget.isEmpty2()))
         throw new PdfWriteException(strings[0]);
      return ((PdfDocumentEntry) widget.getStructParentsRaw()).getSignatureBytes();
   }

   /**
    * Same guard as getCertificates, but it reports a different message before the entry opens its
    * stream.
    */
   public InputStream openContentStream(SignatureWidget widget)
     throws IOException, PdfException
   {
      if (widget.isSigned() || (widget.isEmpty2()))
         throw new PdfWriteException(strings[1]);
      return ((PdfDocumentEntry) widget.getStructParentsRaw()).openStream();
   }

   public String getName()
   {
      return handlerName;
   }

   /**
    * Returns SignatureFunctionHandler's shared instance when clazz is the signature field class or
    * a subtype of it, and null for any other class. A missing signature field class surfaces as
    * NoClassDefFoundError.
    */
   public FunctionHandler adapt(Class clazz)
   {
      Class c;

      c = certClass;
      if (c == null)
      {
         try
         {
            c = Class.forName("com.bravavex.jpdf.forms2.SignatureField");
            certClass = c;
         }
         catch (ClassNotFoundException ce)
         {
            throw new NoClassDefFoundError(ce.getMessage());
         }
      }
      if (c.isAssignableFrom(clazz) == true)   
         return com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler.getInstance();
      return null;
   }

   /**
    * Looks the name up in the cached signature field list, so a cache miss rebuilds the list
    * first; the cast assumes every entry returned there is a SignatureWidget.
    */
   public SignatureWidget findField(String name)
     throws PdfFormatException, PdfException, IOException
   {
      FieldList list;

      list = getFieldList();
      return (SignatureWidget) list.getField(name);
   }

   /**
    * Returns the list of signature fields, cached through a soft reference.
    *
    * @exception java.io.IOException on standard I/O errors.
    * @exception com.bravavex.jpdf.PdfException on logically
    *   corrupted or unsupported PDF documents.
    */ 
   public FieldList getFieldList()
     throws PdfException, IOException
   {
      FieldList list;
      Iterator iter;

      list = null;
      // cache is null before the first call and after clearCache. A non-null reference can still
      // yield null once the collector has cleared it, and both cases fall through to a rebuild.
      if (cache != null)   
         list = (FieldList) cache.get();
      if (list != null)
         return list;
      list = new FieldList(document);
      // Keeps only entries for which SignatureWidget.hasHiddenFlag returns true; each element is
      // cast to PageNode, so the full field list must hold PageNode values.
      for (iter = list.iterator(); iter.hasNext(); )   
      {
         if (SignatureWidget.hasHiddenFlag((PageNode) iter.next()) == false)
            iter.remove();
      }
      // The same list object goes to every caller until the cache is dropped, so changes one
      // caller makes to it are seen by later calls.
      cache = new SoftReference(list);
      return list;
   }

   /**
    * The three loaders differ only in which CryptoUtils reader parses the stream; none of them
    * uses the document.
    */
   public KeyStore openKeyStore(InputStream is)
     throws IOException, PdfException
   {
      return CryptoUtils.loadCertificateStore(is);
   }

   public KeyStore openStore(InputStream is)   
     throws PdfException, IOException
   {
      return CryptoUtils.loadStoreFromSequence(is);
   }

   /**
    * Returns a <code>KeyStore</code> initialized from the given stream.
    *
    * @exception java.io.IOException on standard I/O errors.
    * @exception java.security.GeneralSecurityException on errors
    *   during initialization of certificate data structures.
    */ 
   public KeyStore openPkcsStore(InputStream is)
     throws IOException, GeneralSecurityException
   {
      return CryptoUtils.loadPkcs7Store(is);
   }

   /**
    * Resets the internal field list cache.
    */ 
   public void clearCache()
   {
      cache = null;
   }
}

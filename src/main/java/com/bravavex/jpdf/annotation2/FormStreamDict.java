/*
 * A PDF dictionary type with type code 282 whose render method turns stored entries into a digest
 * returned as a byte string. render builds an ObjectDigester from three of its own entries, a name
 * under FONT_DICT, a name under TRANSFORM_METHOD and a ChoiceOptionsDict resolved under DEFAULTS.
 * It then digests the DATA entry or, when that is absent, the dictionary of the document's
 * cross-reference table. The other getters each read one entry by key and cast it to the expected
 * type, so a stored value of another type fails with ClassCastException.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PdfByteString;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.digest.ObjectDigester;
import com.bravavex.jpdf.security.EncryptionException;

import java.io.IOException;

public final class FormStreamDict extends PdfDictionary4 

{
   public static final boolean isFormStreamDict(PdfValue value) {
      return (FlowFlags.inverted ? (value.getTypeCode() & 1) != 0 : value.getTypeCode() == 282);
   }

   public FormStreamDict()
   {
   }

   public FormStreamDict(FormStreamDict formStreamDict)
   {
      super(formStreamDict);
   }

   public PdfValue copy()
   {
      return new FormStreamDict(this);
   }

   public PdfString render() throws EncryptionException, PdfException, IOException
   {
      ObjectDigester digester = new ObjectDigester(getFontDict(),
            getMetadata(), getDefaults());

		PdfValue value = getContents();
      // With no DATA entry the digest covers the document's cross-reference dictionary instead, so
      // a document must be attached for render to succeed in that case.
      if (value == null)
      {
         value = getDocument().getXrefTable().getDictionary();
      }
      
      // The digest bytes are wrapped without change as the returned byte string.
      byte[] digest = digester.computeDigest(value);

      return new PdfByteString(digest);
   }

   public PdfValue getContents() throws PdfException, IOException
   {
      return getObject(PdfNames.DATA);
   }

   /**
    * Reads the DIGEST_LOCATION entry, not a key named for kids.
    */
   public PdfArray getKids() throws PdfException, IOException
   {
      return (PdfArray) getObject(PdfNames.DIGEST_LOCATION);
   }

   public PdfName getFontDict() throws PdfException, IOException
   {
      return (PdfName) getObject(PdfNames.FONT_DICT);
   }

   public PdfString getRawData() throws PdfException, IOException
   {
      return (PdfString) getObject(PdfNames.RAW_DATA);
   }

   public PdfName getMetadata() throws PdfException, IOException
   {
      return (PdfName) getObject(PdfNames.TRANSFORM_METHOD);
   }

   /**
    * Passes Defaults.OPTIONS_DICT as the second argument to resolveObject and casts the result to
    * ChoiceOptionsDict.
    */
   public ChoiceOptionsDict getDefaults() throws PdfException, IOException
   {
      return (ChoiceOptionsDict) resolveObject(PdfNames.DEFAULTS,
            com.bravavex.jpdf.cache.Defaults.OPTIONS_DICT);
   }

	public final int getTypeCode() {
      return 282;
   }
}

/*
 * Builds a SecurityHandler in two steps. It first picks a key generator from the file key method
 * entry or else from the version, then picks the handler class from the version alone. Versions
 * other than 1, 2 and 4 fall through to PdfSecurityException.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfSecurityException;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfName;

import java.io.IOException;

public final class SecurityHandlerFactory
{
  private static final String[] messages = { "", "Unsupported security handler", "" };
  static final SecurityHandlerFactory INSTANCE = new SecurityHandlerFactory();
  
  public static SecurityHandlerFactory getInstance()
  {
    return INSTANCE;
  }
  
  private SecurityHandlerFactory() {}
  
  public SecurityHandler createHandler(EncryptionDictionary eDict)
    throws PdfException, IOException
  {
    if (EncryptionDictionary.guardFlag == 0) {
      if (eDict == null) {
        throw new PdfException(messages[0]);
      }
    }
    PdfName filter = eDict.getFileKeyMethod();
    int version = eDict.getVersion();
    KeyGenerator kg = null;
    // A weak filter name overrides the version, so a version 4 dictionary naming one gets an
    // AesSecurityHandler with a WeakKeyGenerator.
    if ((filter != null) && 
      ((filter.isSameName(PdfNames.ADBE_PKCS7_S3)) || 
      (filter.isSameName(PdfNames.ALTERNATE_WEAK_KEY_FILTER)))) {
      kg = new WeakKeyGenerator();
    }
    if (kg == null) {
      switch (version)
      {
      case 1: 
      case 2: 
        kg = new WeakKeyGenerator();
        break;
      case 4: 
        // For version 4 the stream crypt method decides, and any other name throws with that name
        // appended to messages[2].
        PdfName cf = eDict.getStreamCryptFilter();
        if (PdfNames.WEAK_CRYPT_METHOD.isSameName(cf)) {
          kg = new WeakKeyGenerator();
        } else if (PdfNames.STRONG_CRYPT_METHOD.isSameName(cf)) {
          kg = new StrongKeyGenerator();
        } else {
          throw new PdfException(messages[2] + cf);
        }
        break;
      }
    }
    // Example: version 3 may have a generator forced by its filter name, but it matches no case
    // here and reaches the exception.
    if (kg != null) {
      switch (version)
      {
      case 1: 
      case 2: 
        return new SecurityHandler2(eDict, kg);
      case 4: 
        return new AesSecurityHandler(eDict, kg);
      }
    }
    throw new PdfSecurityException(messages[1]);
  }
}

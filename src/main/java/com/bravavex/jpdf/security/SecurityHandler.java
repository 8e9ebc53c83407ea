/*
 * Contract met by the handlers the factory returns: initialize from a Valued source and an
 * EncryptionDictionary, then decrypt or encrypt single values and report version, revision, key
 * length, key provider, and whether a value is encrypted. decrypt returns a value while encrypt
 * returns nothing.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfSecurityException;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.layout2.Valued;

import java.io.IOException;

public abstract interface SecurityHandler
{
  public abstract void initialize(Valued source, EncryptionDictionary dictionary)
    throws PdfException, PdfSecurityException, IOException;
  
  public abstract PdfValue decrypt(PdfValue value)
    throws PdfException, IOException;
  
  public abstract void encrypt(PdfValue value)
    throws PdfException, IOException;
  
  public abstract int getVersion();
  
  public abstract int getRevision();
  
  public abstract Flags getKeyProvider()
    throws PdfException, IOException;
  
  public abstract int getKeyLength();
  
  public abstract boolean isEncryptedObject(PdfValue value)
    throws PdfException, IOException;
}

/*
 * Wraps an encryption dictionary as a typed dictionary. Setters store version, revision, key
 * length, permissions, crypt filter names and related entries with put, and getters read them back
 * with getObject, casting to the expected type. Several getters fill in defaults for missing
 * entries, and the crypt filter getters resolve names through the crypt filters sub-dictionary.
 * The static guardFlag is shared by every instance and by SecurityHandlerFactory, and the
 * defaults, checks and resolution apply only while it is zero.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public final class EncryptionDictionary extends PdfDictionary4
{
  public EncryptionDictionary()
  {
  }
  
  /**
   * Copies entries through the superclass copy constructor, and copy() relies on it so that a copy
   * keeps this subclass and its type code.
   */
  public EncryptionDictionary(EncryptionDictionary ed)
  {
    super(ed);
  }
  
  // Type code shared by all encryption dictionaries
  public final int getTypeCode()
  {
    return 264;
  }
  
  public PdfValue copy()
  {
    return new EncryptionDictionary(this);
  }
  
  /**
   * While guardFlag is zero, only type code 264, the code every EncryptionDictionary reports,
   * gives true, because any other code is cleared to 0 before the bit test. Otherwise the low bit
   * of the type code decides.
   */
  public static final boolean isEncryptable(PdfValue value)
  {
    int code = value.getTypeCode();
    if (guardFlag == 0)
    {
      if (code == 264)
      {
        return true;
      }
      code = 0;
    }
    return (code & 0x1) != 0;
  }
  
  public void setVersion(int version)
    throws PdfException, IOException
  {
    put(PdfNames.VERSION, new PdfNumber(version));
  }
  
  public void setCryptFilters(PdfDictionary4 cryptFilters)
    throws PdfException, IOException
  {
    put(PdfNames.CRYPT_FILTERS, cryptFilters);
  }
  
  public void setEncryptMetadata(boolean encryptMetadata)
    throws PdfException, IOException
  {
    put(PdfNames.ENCRYPT_METADATA, new PdfBoolean(encryptMetadata));
  }
  
  public void setStreamFilter(PdfName name)
    throws PdfException, IOException
  {
    put(PdfNames.STREAM_FILTER, name);
  }
  
  /**
   * While guardFlag is zero a missing version reads as 0, which SecurityHandlerFactory rejects as
   * unsupported.
   */
  public int getVersion()
    throws PdfException, IOException
  {
    PdfNumber version = (PdfNumber)getObject(PdfNames.VERSION);
    if (guardFlag == 0) {
      if (version == null) {
        return 0;
      }
    }
    return version.intValue();
  }
  
  public PdfDictionary4 getCryptFilters()
    throws PdfException, IOException
  {
    return (PdfDictionary4)getObject(PdfNames.CRYPT_FILTERS);
  }
  
  public PdfName getStreamFilter()
    throws PdfException, IOException
  {
    return (PdfName)getObject(PdfNames.STREAM_FILTER);
  }
  
  public void setKeyLength(int keyLength)
    throws PdfException, IOException
  {
    put(PdfNames.KEY_LENGTH, new PdfNumber(keyLength));
  }
  
  public void setPermissions(PdfNumber permissions)
    throws PdfException, IOException
  {
    put(PdfNames.PERMISSIONS, permissions);
  }
  
  public void setCipherMode(PdfArray arr)
    throws PdfException, IOException
  {
    put(PdfNames.CIPHER_MODE, arr);
  }
  
  public void setRevision(int revision)
    throws PdfException, IOException
  {
    put(PdfNames.REVISION, new PdfNumber(revision));
  }
  
  public void setStreamCryptFilter(PdfName name)
    throws PdfException, IOException
  {
    put(PdfNames.STREAM_CRYPT_FILTER, name);
  }
  
  public void setStringCryptFilter(PdfName name)
    throws PdfException, IOException
  {
    put(PdfNames.STRING_CRYPT_FILTER, name);
  }
  
  // Maps a crypt filter name to its crypt method; missing or default names give the default filter
  public PdfName resolveCryptFilter(PdfName name)
    throws PdfException, IOException
  {
    if (guardFlag != 0) {
      return name;
    }
    if ((name == null) || 
      (PdfNames.DEFAULT_CRYPT_FILTER.isSameName(name))) {
      return PdfNames.DEFAULT_CRYPT_FILTER;
    }
    // The name must be a key of the crypt filters dictionary, and an unknown key throws with the
    // name appended to messages[1].
    PdfDictionary4 cryptFilter = (PdfDictionary4)getCryptFilters().getObject(name);
    if (cryptFilter == null) {
      throw new PdfException(messages[1] + name);
    }
    // A filter without a crypt method entry falls back to the default filter name.
    PdfName codeName = (PdfName)cryptFilter.getObject(PdfNames.CRYPT_METHOD);
    if (codeName != null) {
      return codeName;
    }
    return PdfNames.DEFAULT_CRYPT_FILTER;
  }
  
  public void setFileKeyMethod(PdfName name)
    throws PdfException, IOException
  {
    put(PdfNames.FILE_KEY_METHOD, name);
  }
  
  /**
   * A missing key length reads as 40 while guardFlag is zero.
   */
  public int getKeyLength()
    throws PdfException, IOException
  {
    PdfNumber keyLen = (PdfNumber)getObject(PdfNames.KEY_LENGTH);
    if (guardFlag == 0) {
      if (keyLen == null) {
        return 40;
      }
    }
    return keyLen.intValue();
  }
  
  /**
   * Only an exception from the lookup or the cast, such as a non-number permissions entry, leads
   * to the fallback -4.
   */
  public PdfNumber getPermissions()
  {
    try
    {
      return (PdfNumber)getObject(PdfNames.PERMISSIONS);
    }
    catch (Exception e) {}
    return new PdfNumber(-4);
  }
  
  public PdfArray getCipherMode()
    throws PdfException, IOException
  {
    return (PdfArray)getObject(PdfNames.CIPHER_MODE);
  }
  
  /**
   * The entry key comes from name via PdfName.intern2. While guardFlag is zero an absent entry
   * gives null, and any length other than 32 bytes throws.
   */
  public byte[] getPasswordHash(PdfName name)
    throws PdfException, IOException
  {
    PdfString u = (PdfString)getObject(PdfName.intern2(name));
    if (guardFlag == 0) {
      if (u == null) {
        return null;
      }
    }
    byte[] keyHash = u.getBytes();
    if (guardFlag == 0) {
      if (keyHash.length != 32) {
        throw new PdfException(messages[0]);
      }
    }
    return keyHash;
  }
  
  /**
   * Unlike version and key length, a missing revision has no default and throws with messages[2].
   */
  public int getRevision()
    throws PdfException, IOException
  {
    PdfValue rev = getObject(PdfNames.REVISION);
    if (guardFlag == 0) {
      if (rev == null) {
        throw new PdfException(messages[2]);
      }
    }
    return ((PdfNumber)rev).intValue();
  }
  
  /**
   * A name already equal to the strong or weak crypt method is returned as is. Any other name,
   * null included, goes through resolveCryptFilter, so an absent entry yields the default filter
   * name. When guardFlag is non-zero the strong method is returned regardless of the stored entry.
   */
  public PdfName getStreamCryptFilter()
    throws PdfException, IOException
  {
    PdfName name = (PdfName)getObject(PdfNames.STREAM_CRYPT_FILTER);
    if (guardFlag != 0) {
      return PdfNames.STRONG_CRYPT_METHOD;
    }
    if ((!PdfNames.STRONG_CRYPT_METHOD.isSameName(name)) && 
      (!PdfNames.WEAK_CRYPT_METHOD.isSameName(name))) {
      name = resolveCryptFilter(name);
    }
    return name;
  }
  
  // Metadata is encrypted unless a version 4+ dictionary says otherwise
  public boolean getFontCache()
    throws PdfException, IOException
  {
    int version = getVersion();
    if (guardFlag == 0) {
      if (version >= 4) {
        PdfBoolean encryptMetadata = (PdfBoolean)getObject(PdfNames.ENCRYPT_METADATA);
        if (encryptMetadata != null) {
          return encryptMetadata.getValue();
        }
      }
      // Reached for versions below 4 or when the flag is absent; setting 1 makes the bit test
      // below return true.
      version = 1;
    }
    return (version & 0x1) != 0;
  }
  
  /**
   * Resolves the string crypt filter entry the same way getStreamCryptFilter resolves the stream
   * entry.
   */
  public PdfName getStringCryptFilter()
    throws PdfException, IOException
  {
    PdfName name = (PdfName)getObject(PdfNames.STRING_CRYPT_FILTER);
    if (guardFlag != 0) {
      return PdfNames.STRONG_CRYPT_METHOD;
    }
    if ((!PdfNames.STRONG_CRYPT_METHOD.isSameName(name)) && 
      (!PdfNames.WEAK_CRYPT_METHOD.isSameName(name))) {
      name = resolveCryptFilter(name);
    }
    return name;
  }
  
  public PdfName getFileKeyMethod()
    throws PdfException, IOException
  {
    return (PdfName)getObject(PdfNames.FILE_KEY_METHOD);
  }
  
  // Control-flow switch; the normal paths run while it is zero
  public static int guardFlag = 0;
  /**
   * Indexed by use: 0 for a bad hash length, 1 as the prefix for an unknown filter name, and 2 for
   * a missing revision.
   */
  private static final String[] messages = { "", "", "" };
}

/*
 * Encrypts and decrypts PDF stream data and string values, choosing per call between the
 * superclass's handling (V2), AES in CBC mode with PKCS5 padding, or pass-through (Identity). The
 * choice follows two crypt-method names held in fields. The first constructor reads them from an
 * existing encryption dictionary, and initEncryptionVersion sets them while writing a single StdCF
 * crypt filter into a new one. AES data always carries a 16-byte initialization vector before the
 * ciphertext. Unknown method names and bad lengths are reported through reader rather than thrown.
 */
package com.bravavex.jpdf.security;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfByteString;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.errors.ErrorCodes;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesSecurityHandler extends SecurityHandler2
{
	/**
	 * Crypt method consulted by decryptStream and encryptStream for PdfString values: V2, AES or
	 * Identity select a branch, and any other name is reported.
	 */
	private PdfName streamCrypt;

	/**
	 * Crypt method consulted by the PdfStream methods, and also by getRevision and
	 * createCipherFilter to pick between the 65 and 66 variants.
	 */
	private PdfName stringCrypt;
	/**
	 * Messages and names looked up by index; only entries 4, 5 and 8 get literal values here, used
	 * as the cipher algorithm, the JCE transformation and the crypt-filter key.
	 */
	private static final String[] strings;
	static
	{
		String[] s = new  String[10];

		char[] values = "".toCharArray();
		char[] chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[0] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[1] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[2] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[3] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[4] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[5] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[6] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[7] = (new String (chars)).intern();
		values = "".toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[8] = (new String (chars)).intern();
		values = ("").toCharArray();
		chars = values;
		for ( int i = 0, len = values . length; i < len; i ++)
			chars [ i ]= ( char )(values [ i ]^ ((i % 5)== 0 ? 0x55 : ((i % 5)== 1 ? 0xC: ((i % 5)== 2 ? 0x1F: ((i % 5)== 3 ? 0x2D : 0x73)))));
		s[9] = (new String (chars)).intern();
		s[4] = "AES";
		s[5] = "AES/CBC/PKCS5Padding";
		s[8] = "StdCF";
		strings = s;
	}

	/**
	 * Takes the revision and both crypt names from an existing dictionary: its string filter goes
	 * into streamCrypt and its stream filter into stringCrypt.
	 */
	public AesSecurityHandler(EncryptionDictionary pdfEncryptionDictionary, KeyGenerator cipher) throws PdfException, IOException
	{
		super(pdfEncryptionDictionary, cipher);
		this.generation = pdfEncryptionDictionary.getRevision();
		this.streamCrypt = pdfEncryptionDictionary.getStringCryptFilter();
		this.stringCrypt = pdfEncryptionDictionary.getStreamCryptFilter();
	}

	/**
	 * Both crypt names stay unset here until initEncryptionVersion assigns them.
	 */
	public AesSecurityHandler(PageSetup pageSetup, EncryptionDictionary pdfEncryptionDictionary) throws PdfException, IOException
	{
		super(pageSetup, pdfEncryptionDictionary);
	}

	/**
	 * For AES this returns a decrypted copy and leaves the argument as it was; Identity, either
	 * the stream's own or the handler's, returns the same object.
	 */
	public PdfStream decryptDictionary(byte[] encryptionKey, PdfStream stream) throws PdfException, IOException
	{
		// a Crypt filter of the stream's own replaces the default one; Identity leaves it as it is
		if(  stream.hasDecodeFilter() && PdfNames.IDENTITY.isSameName(getCryptFilterName(stream)))
			return stream;
		if (PdfNames.V2.isSameName(this.stringCrypt))
			return super.decryptDictionary(encryptionKey, stream);
		else if (PdfNames.AES.isSameName(this.stringCrypt))
		{
			// Empty data has no initialization vector to read, and decrypt needs at least 16
			// bytes.
			if(  stream.getData().size()<=0)
				return stream;
			PdfStream result=( PdfStream)stream.copy();
			ByteArrayBuilder data= result.getData();
			byte[] decrypt= decrypt(encryptionKey, data.toByteArray());
			data.setBytes(decrypt);
			// /Length must describe the plaintext, which is shorter: 48 stored bytes are a 16-byte
			// vector plus 32 ciphertext bytes, and padding removal leaves 16 to 31.
			result.getEntries().put(PdfNames.LENGTH, new PdfNumber(decrypt.length));
			return result;
		}
		else if (PdfNames.IDENTITY.isSameName(this.stringCrypt))
			return stream;
		// An unknown method is reported and the stream comes back still encrypted.
		reader.report(new ErrorCodes(strings[0], strings[1]+this.stringCrypt));
		return stream;
	}

	// The crypt filter a stream's Crypt filter names (its decode parameters' /Name), Identity if none
	private PdfName getCryptFilterName(PdfStream stream) throws PdfException, IOException
	{
		PdfValue parms= stream.getFilterParams();
		PdfValue filter= stream.getFilterSpec();
		if(  PdfArray.isArray(parms))
		{
			// With parallel filter and parameter arrays, the parameters sit at the Crypt filter's
			// position; a single filter uses entry 0.
			int index= PdfArray.isArray(filter) ? (( PdfArray)filter).indexOf(PdfNames.Crypt) : 0;
			parms= index < (( PdfArray)parms).size() ? (( PdfArray)parms).get(index) : null;
		}
		// Absent or non-dictionary parameters name no filter, which counts as Identity.
		if(  parms==null || !PdfDictionary4.isDictionary(parms))
			return PdfNames.IDENTITY;
		PdfName name= ( PdfName)(( PdfDictionary4)parms).getObject(PdfNames.StmF);
		// StmF names the crypt filter; without it the default is again Identity.
		return name==null ? PdfNames.IDENTITY : name;
	}

	/**
	 * For AES, builds a new string in the same form, with hex input giving a PdfByteString, and
	 * carries over the document and reference of the original.
	 */
	public PdfString decryptStream(byte[] encryptionKey, PdfString s) throws PdfException
	{
		if (PdfNames.V2.isSameName(this.streamCrypt)) {
			return super.decryptStream(encryptionKey, s);
		}
		else if (PdfNames.AES.isSameName(this.streamCrypt))
		{
			byte[] b= s.getBytes();
			// A null or empty value has no vector to read, so it is returned unchanged.
			if(  b==null || b.length<=0)
				return s;
			byte[] decrypt= decrypt(encryptionKey, (byte[]) b.clone());
			PdfString result=( s.isHexForm() ? new PdfByteString(decrypt) : new PdfString(decrypt));
			result.setValue(s.getDocument());
			result.setReference(s.getReference());
			return result;
		}
		else if (PdfNames.IDENTITY.isSameName(this.streamCrypt)) {
			return s;
		}
		reader.report(new ErrorCodes(strings[0], strings[2]+this.streamCrypt));
		return s;
	}

	/**
	 * Unlike decryption, this rewrites the stream in place. For example, 20 plaintext bytes become
	 * 16 vector bytes plus 32 ciphertext bytes, so /Length becomes 48.
	 */
	public void encryptDictionary(byte[] encryptionKey, PdfStream stream) throws PdfException
	{
		if (PdfNames.V2.isSameName(this.stringCrypt))
			super.encryptDictionary(encryptionKey, stream);
		else if (PdfNames.AES.isSameName(this.stringCrypt))
		{
			ByteArrayBuilder data= stream.getData();
			if(  data.size()<=0)
				return;
			byte[] decrypt= encrypt(encryptionKey, data.toByteArray());
			data.setBytes(decrypt);
			stream.getEntries().put(PdfNames.LENGTH, new PdfNumber(decrypt.length));
		}
		else if (PdfNames.IDENTITY.isSameName(this.stringCrypt))
			;
		else
			reader.report(new ErrorCodes(strings[0], strings[1]+this.stringCrypt));
	}

	/**
	 * AES replaces the bytes in place with no empty check, so an empty value becomes 32 bytes: the
	 * vector plus one full padding block.
	 */
	public void encryptStream(byte[] encryptionKey, PdfString s) throws PdfException
	{
		if (PdfNames.V2.isSameName(this.streamCrypt))
			super.encryptStream(encryptionKey, s);
		else if (PdfNames.AES.isSameName(this.streamCrypt))
			s.setBytes(encrypt(encryptionKey, s.getBytes()));
		else if (PdfNames.IDENTITY.isSameName(this.streamCrypt))
			;
		else
			reader.report(new ErrorCodes(strings[0], strings[2]+this.streamCrypt));
	}

	/**
	 * Bytes 0 to 15 are the vector; the rest is decrypted, excluding whatever is left over after
	 * dividing by 16. For example, 50 bytes ending in CR LF give a remainder of 2, so bytes 16 to
	 * 47 (32 bytes) are decrypted.
	 */
	private byte[] decrypt(byte[] encryptionKey, byte[] data) throws PdfException
	{
		// a trailing CR LF, LF or CR after the ciphertext is tolerated
		if  ( data.length % 16==2 && data[data.length-2]==13 && data[data.length-1]==10)
			;
		else if  ( data.length % 16==1 && data[data.length-1]==10);
		else if  ( data.length % 16==1 && data[data.length-1]==13);
		else if  ( data.length % 16!=0)
			reader.report(new ErrorCodes(strings[0], strings[3]));
		byte[] ivBytes= new byte[16];
		// Data shorter than 16 bytes makes this copy throw before the try, so that exception is
		// not wrapped.
		System.arraycopy(data, 0, ivBytes, 0, 16);
		try
		{
			Cipher enc= Cipher.getInstance(strings[5]);
			// Mode 2 is Cipher.DECRYPT_MODE. AES accepts only 16-, 24- or 32-byte keys, and any
			// other length fails here.
			enc.init(2, new SecretKeySpec(encryptionKey, strings[4]), new IvParameterSpec(ivBytes));
			return enc.doFinal(data, 16,data.length-16-data.length % 16);
		}
		catch(  Exception e)
		{
			// Every JCE failure, including a bad-padding error from a wrong key, is rethrown as
			// PdfException.
			throw new PdfException(e);
		}
	}

	private byte[] encrypt(byte[] encryptionKey, byte[] data) throws PdfException
	{
		// The capacity allows for the vector, the data and the one extra block that PKCS5 padding
		// can add.
		ByteArrayBuilder result= new ByteArrayBuilder(16+data.length+16);
		byte[] ivBytes= new byte[16];
		( new SecureRandom()).nextBytes(ivBytes);
		result.append(ivBytes);
		try
		{
			Cipher enc= Cipher.getInstance(strings[5]);
			// Mode 1 is Cipher.ENCRYPT_MODE; the output is appended directly after the vector,
			// which is the layout decrypt expects.
			enc.init(1, new SecretKeySpec(encryptionKey, strings[4]), new IvParameterSpec(ivBytes));
			result.append(enc.doFinal(data, 0,data.length));
		}
		catch(  Exception e)
		{
			throw new PdfException(e);
		}
		byte[] retval= result.toByteArray();
		if(  retval.length % 16!=0)
			reader.report(new ErrorCodes(strings[0], strings[9]));
		return retval;
	}

	/**
	 * The key generator's type decides first. Without a recognised one, V2 gives 65 and every
	 * other name, including null, gives 66, matching the mode codes in initEncryptionVersion.
	 */
	public int getRevision()
	{
		if (this.keyProvider instanceof StrongKeyGenerator)
			return 66;
		else if (this.keyProvider instanceof WeakKeyGenerator)
			return 65;
		else if (PdfNames.V2.isSameName(this.stringCrypt))
			return 65;
		else
			return 66;
	}

	/**
	 * Only V2 selects the weak generator; AES, Identity or an unset name all get the strong one.
	 */
	protected KeyGenerator createCipherFilter()
	{
		if (PdfNames.V2.isSameName(this.stringCrypt))
			return new WeakKeyGenerator();
		else
			return new StrongKeyGenerator();
	}

	/**
	 * Writes encryption version 4 and the key length in bits from pageSetup. Mode 66 picks AES and
	 * 65 picks V2; a key method of 33 gives the standard filter at revision 4, and 34 gives the
	 * public-key filter at revision 131101. Any other mode or key method throws.
	 */
	protected void initEncryptionVersion(PageSetup pageSetup, EncryptionDictionary pdfEncryptionDictionary) throws PdfException, IOException
	{
		int encryption=pageSetup.getEncryptionMode();
		int fileKeyMethod=pageSetup.getEncryptionType();
		this.objectCount= 4;
		pdfEncryptionDictionary.setVersion(this.objectCount);
		this.streamCount= pageSetup.getKeyLength();
		pdfEncryptionDictionary.setKeyLength(this.streamCount);
		PdfDictionary4 std= new PdfDictionary4();
		// The crypt filter's Length is in bytes, so 128 bits are stored as 16.
		std.put(PdfNames.LENGTH, new PdfNumber(this.streamCount / 8));
		std.put(PdfNames.AUTH_EVENT, PdfNames.DOC_OPEN);
		if(  encryption==66)
		{
			std.put(PdfNames.CRYPT_METHOD, PdfNames.AES);
			this.streamCrypt= PdfNames.AES;
			this.stringCrypt= PdfNames.AES;
		}
		else if(  encryption==65)
		{
			std.put(PdfNames.CRYPT_METHOD, PdfNames.V2);
			this.streamCrypt= PdfNames.V2;
			this.stringCrypt= PdfNames.V2;
		}
		else
			throw new PdfException(strings[6]);
		// One StdCF entry serves both strings and streams, so both dictionary defaults name it.
		PdfName stdCF= PdfName.fromString(strings[8], true);
		PdfDictionary4 cf= new PdfDictionary4();
		cf.put(stdCF, std);
		pdfEncryptionDictionary.setCryptFilters(cf);
		pdfEncryptionDictionary.setStringCryptFilter(stdCF);
		pdfEncryptionDictionary.setStreamCryptFilter(stdCF);
		if(  fileKeyMethod==33)
		{
			pdfEncryptionDictionary.setStreamFilter(PdfNames.STANDARD_FILTER);
			pdfEncryptionDictionary.setFileKeyMethod(null);
			this.generation= 4;
			pdfEncryptionDictionary.setRevision(this.generation);
		}
		else if(  fileKeyMethod==34)
		{
			pdfEncryptionDictionary.setStreamFilter(PdfNames.PUBLIC_KEY_FILTER);
			pdfEncryptionDictionary.setFileKeyMethod(PdfNames.PUBLIC_KEY_SUBFILTER);
			this.generation= 131101;
			pdfEncryptionDictionary.setRevision(this.generation);
		}
		else
			throw new PdfException(strings[7]);
	}

	/**
	 * Adds the recipients to the crypt filter named by the dictionary's StmF. That filter must
	 * already be listed among the crypt filters, as initEncryptionVersion arranges.
	 */
	protected void writeRecipients(EncryptionDictionary pdfEncryptionDictionary, PdfArray recipients) throws PdfException, IOException
	{
		PdfName cf= ( PdfName)pdfEncryptionDictionary.getObject(PdfNames.STM_F);
		(( PdfDictionary4)pdfEncryptionDictionary.getCryptFilters().getObject(cf)).put(PdfNames.RECIPIENTS, recipients);
	}

}

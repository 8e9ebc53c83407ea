package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.core.PdfIndirectReference;

public final class StrongKeyGenerator extends KeyGenerator {

	public byte[] generateKey(Object ref) throws PdfException {
		// unpack reference
		int ref_id = ((PdfIndirectReference) ref).getNumber();
		int ref_generation = ((PdfIndirectReference) ref).getGeneration();

		// Add object reference to the encryption key
		int limit = keyBytes.length + 5;
		byte[] key = new byte[limit + 4];

		// Copy main key
		System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);

		// Append object number and generation
		key[keyBytes.length] = (byte) (ref_id & 0xff);
		key[keyBytes.length + 1] = (byte) ((ref_id >> 8) & 0xff);
		key[keyBytes.length + 2] = (byte) ((ref_id >> 16) & 0xff);
		key[keyBytes.length + 3] = (byte) (ref_generation & 0xff);
		key[keyBytes.length + 4] = (byte) ((ref_generation >> 8) & 0xff);
				
		// extend key with salt 
		key[limit++] = 's';
		key[limit++] = 'A';
		key[limit++] = 'l';
		key[limit++] = 'T';
		
		// create hash from key
		byte[] digest = CryptoUtils.newDigest().digest(key);

		// calculate size of the key
		limit -= 4;
		if (limit > 16) limit = 16;
		
		// create key for object
		key = new byte[limit];
		System.arraycopy(digest, 0, key, 0, limit);
		
		return key;
	}

}

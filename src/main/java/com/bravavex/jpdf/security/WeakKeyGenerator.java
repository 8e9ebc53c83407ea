package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.core.PdfIndirectReference;

public final class WeakKeyGenerator extends KeyGenerator {

	public byte[] generateKey(Object ref) throws PdfException {
		// unpack reference
		int ref_id = ((PdfIndirectReference) ref).getNumber();
		int ref_generation = ((PdfIndirectReference) ref).getGeneration();

		// Add object reference to the encryption
		int limit = keyBytes.length + 5;
		byte[] key = new byte[limit];

		// Copy main key
		System.arraycopy(keyBytes, 0, key, 0, keyBytes.length);

		// Append object number and generation
		key[keyBytes.length] = (byte) (ref_id & 0xff);
		key[keyBytes.length + 1] = (byte) ((ref_id >> 8) & 0xff);
		key[keyBytes.length + 2] = (byte) ((ref_id >> 16) & 0xff);

		key[keyBytes.length + 3] = (byte) (ref_generation & 0xff);
		key[keyBytes.length + 4] = (byte) ((ref_generation >> 8) & 0xff);

		// create hash from key
		byte[] digest = CryptoUtils.newDigest().digest(key);

		// calculate size of the key
		if (limit > 16) limit = 16;

		// create key for object
		key = new byte[limit];
		System.arraycopy(digest, 0, key, 0, limit);
		
		return key;
	}

}

/*
 * Base for per-object key derivation; keyBytes must be set before generateKey, because the shown
 * subclasses read its length directly.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

abstract class KeyGenerator {

	protected byte[] keyBytes;
	
	
	public abstract byte[] generateKey(Object ref) throws PdfException, IOException;
	
	
	public byte[] getKeyBytes() {
		return keyBytes;
	}
	
	
	public void setKeyBytes(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}
	
	
}

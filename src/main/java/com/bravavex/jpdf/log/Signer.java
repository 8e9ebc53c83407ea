/*
 * Abstract signer whose subclasses supply signature bytes, length and certificates through the
 * abstract methods, while shared defaults package data with certificates, report the current time
 * and name the filter and subfilter.
 */
package com.bravavex.jpdf.log;

import com.bravavex.jpdf.core.digest.SignedData;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * An abstract representation of a signer
 * that supplies signature data and certificates.
 * 
 */

public abstract class Signer {

	private static final String[] NAMES = {

		"Adobe.PPKLite",
		"adbe.pkcs7.detached",

	};

	public abstract void prepare() throws InvalidKeyException, NoSuchAlgorithmException;
	public abstract void update(byte data) throws SignatureException;
	public abstract byte[] getSignature() throws SignatureException;
	public abstract int getSignatureLength() throws SignatureException;
	public abstract X509Certificate[] getCertificates();

	/**
	 * Builds a SignedData from the certificates, name and data and returns its encode(false)
	 * result.
	 */
	public byte[] sign(String name, byte[] data, X509Certificate[] certs) throws NoSuchAlgorithmException {

		return new SignedData(certs,
				name, data).encode(false);

	}

	public Calendar getSigningTime() {

		// A new GregorianCalendar holds the current time, so each call returns a fresh value.
		return new GregorianCalendar();

	}

	public String getSubfilterName() {

		return NAMES[1];

	}

	public String getFilterName() {

		return NAMES[0];

	}

	/**
	 * XORs each char in place with one of five keys picked by index mod 5; index 6 uses the second
	 * key, 25.
	 */
	private static char[] decodeChars(String s) {

		char[] chars = s.toCharArray();

		for (int count = 0, length = chars.length; length > count; ) {

			switch (count++ % 5) {

			case 0:
				chars[count - 1] ^= 87;
				break;
			case 1:
				chars[count - 1] ^= 25;
				break;
			case 2:
				chars[count - 1] ^= 63;
				break;
			case 3:
				chars[count - 1] ^= 18;
				break;
			default:
				chars[count - 1] ^= 83;
				break;

			}

		}

		return chars;

	}

	private static String decodeString(char[] chars) {

		return new String(chars).intern();

	}

}

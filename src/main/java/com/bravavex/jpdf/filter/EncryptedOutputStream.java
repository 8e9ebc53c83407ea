/*
 * Encrypts written data by passing each byte to an Encryptor built from an optional PDF stream and
 * crypt dictionary; the Encryptor is given this stream, and writeRaw writes bytes straight to the
 * wrapped stream without encrypting them.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.PdfException;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EncryptedOutputStream extends FilterOutputStream {

	private Encryptor encryptor;

	public EncryptedOutputStream(OutputStream output) throws PdfException, IOException {
		// Builds the Encryptor with no stream and no crypt dictionary.
		this(output, null, null);
	}

	public EncryptedOutputStream(OutputStream output, PdfStream stream, PdfDictionary4 cryptDic) throws PdfException, IOException {
		super(output);
		encryptor = new Encryptor(this, stream, cryptDic);
	}

	public void write(int data) throws IOException {
		encryptor.write(data);
	}

	void writeRaw(int data) throws IOException {
		out.write(data);
	}
}

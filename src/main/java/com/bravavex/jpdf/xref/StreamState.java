/*
 * Interface for one cross-reference section that the xref readers load and write back. Each
 * section can point to an earlier one, forming a chain that is walked through getPrevOffset or
 * getPrevious.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.security.EncryptionDictionary;

import java.io.IOException;

public interface StreamState {


	PdfPage4 getDictionary() throws IOException, PdfException;

	EncryptionDictionary getState() throws PdfException, IOException;

	PdfArray getArray() throws PdfException, IOException;

	PdfFontDictionary getString() throws IOException, PdfException;

	PdfString getNumber() throws PdfException, IOException;

	PdfString getValue() throws PdfException, IOException;

	/**
	 * Zero means there is no earlier section. ContentStreamReader stops recursing on it, loading
	 * older sections before the current one so that newer entries are applied last.
	 */
	int getPrevOffset() throws PdfException, IOException;

	StreamState getPrevious() throws PdfException, IOException;

	int size() throws PdfException, IOException;

	void setDictionary(PdfPage4 dict) throws IOException, PdfException;

	void setState(EncryptionDictionary state) throws PdfException, IOException;

	void setLevel(int level) throws PdfException, IOException;

	void setString(PdfFontDictionary val) throws IOException, PdfException;

	void setPosition(long offset) throws PdfException, IOException;

	void flush() throws PdfException, IOException;

}

package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.core.PdfDocument;

/*
 * Base class holding a document.
 */
public class DocumentHolder
{
	protected DocumentHolder()
	{
	}

	public DocumentHolder(PdfDocument document2)
	{
		document = document2;
	}

	// the document
	PdfDocument document = null;

	/*
	 * Return the document.
	 * @return the document
	 */
	protected PdfDocument getDocument()
	{
		return document;
	}
}

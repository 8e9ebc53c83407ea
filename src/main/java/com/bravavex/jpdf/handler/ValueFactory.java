/*
 * Exposes one shared factory that turns an object number and its document into a DocumentHolder,
 * leaving all the lookup work to DocumentObject.forIndex.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.DocumentObject;
import com.bravavex.jpdf.core.PdfDocument;

/*
 * Singleton factory for document objects.
 */
public final class ValueFactory extends DocumentObject
{
	private ValueFactory()
	{
		super(null);
	}

	public static ValueFactory getInstance()
	{
		return INSTANCE;
	}

	public DocumentHolder create(int objId, PdfDocument document)
	{
		// The result comes straight from DocumentObject.forIndex with no checks added here.
		return DocumentObject.forIndex( objId, document);
	}

	/*
	 * the singleton instance
	 */
	private static final ValueFactory INSTANCE = new ValueFactory();
}

package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

/*
 * Turns PDF values of one kind into their public wrappers and back.
 */
public interface FunctionHandler
{
	/*
	 * Return the wrapper of the given value.
	 */
	ObjectWrapper wrap(PdfValue value);

	/*
	 * Create a new value of the given class in the document and return its wrapper.
	 */
	ObjectWrapper create(PdfDocument document, Class type, LruCache entries)
		throws PdfException, IOException;

	/*
	 * Return the value the wrapper stands for.
	 */
	PdfValue unwrap(ObjectWrapper wrapper);
}

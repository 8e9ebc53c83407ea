/*
 * Base of the page wrappers over a PdfValue; createPage wraps a PdfDictionary2 in a PageHandle and
 * returns null for anything else, null included.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.handler.ObjectWrapper;

public class PageBase extends ObjectWrapper {

	protected PageBase(PdfValue pageBase) {
		super(pageBase);
	}

	protected PageBase createPage(PdfValue value) {
		if (value instanceof PdfDictionary2) {
			return new PageHandle((PdfDictionary2) value);
		}
		return null;
	}
}

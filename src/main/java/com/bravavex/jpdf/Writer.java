package com.bravavex.jpdf;

import com.bravavex.jpdf.handler.DocumentHolder;

/**
 * The document accessor registered under id 6 of the document's accessors.
 */
public final class Writer extends DocumentHolder {

	Writer(com.bravavex.jpdf.core.PdfDocument document) {
		super(document);
	}
}

package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.core.PdfDocument;

/*
 * Base class of the document handlers that the HandlerRegistry finds by name.
 */
public abstract class BaseHandler extends DocumentHolder
{
	protected BaseHandler(PdfDocument document)
	{
		super(document);
	}

	/*
	 * Return the name under which the registry finds this handler.
	 * @return the handler name
	 */
	public abstract String getName();
}

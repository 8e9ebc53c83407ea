/*
 * Exposes one shared factory that builds a new value from a class by reflection, passes it to the
 * document's flushObject, then wraps it through createPage.
 */
package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.objects.PageBase;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

/*
 * Singleton factory that creates values and wraps them.
 */
public final class WrapperFactory extends PageBase implements FunctionHandler
{
	private WrapperFactory()
	{
		super(null);
	}

	public static WrapperFactory getInstance()
	{
		return INSTANCE;
	}

	public ObjectWrapper create(PdfDocument pool, Class instanceType, LruCache container)
								throws PdfException, IOException
	{
		PdfValue value = null;
		try {
			// newInstance needs an accessible no-argument constructor, and the class must produce
			// a PdfValue or the cast fails; both reflection errors become PdfException with only
			// their message.
			value = (PdfValue) instanceType.newInstance();
			pool.flushObject(value);
		}
		catch (InstantiationException ex) {
			throw new PdfException(ex.getMessage());
		}
		catch (IllegalAccessException ex) {
			throw new PdfException(ex.getMessage());
		}
		return (value != null) ? wrap(value)
					:
					null;
	}

	public ObjectWrapper wrap(PdfValue object)
	{
		// A null object gives null instead of a wrapper.
		return (object == null) ? null : createPage(object);
	}

	public PdfValue unwrap(ObjectWrapper wrap)
	{
		return super.unwrap(wrap);
	}

	/*
	 * the singleton instance
	 */
	private static final WrapperFactory INSTANCE = new WrapperFactory();
}

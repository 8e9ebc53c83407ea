package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.action.CalcFunctionFactory;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.annotation.AnnotationFactory;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.dict.PageTreeFactory;
import com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.pdfobject.Dictionary;
import com.bravavex.jpdf.security.Flags;

import java.io.IOException;

/*
 * Class capable of containing a PdfValue.
 * Concrete instances of this class are created with an item that subsequently
 * may get accessed. To deal with this more easily, consumers of these classes
 * need to use help methods that seamlessly create "containers" wrapping these
 * values.
 */
public class ObjectWrapper
{
	PdfValue object = null;
	public static int mode;
	
	/*
	 * hidden default constructor
	 */
	protected ObjectWrapper()
	{
	}

	/*
	 * return the object as it has been stored
	 * if the object is null, null is returned
	 */
	protected PdfValue getObject()
	{
		return object;
	}

	protected ObjectWrapper wrap(PdfValue value)
	{
		int mode = ObjectWrapper.mode;
		boolean digitRequired = value instanceof com.bravavex.jpdf.dict.PageNode;
		if (mode          == 0) {
			if (digitRequired) {
				return PageTreeFactory.getInstance().wrap(value);
			}

			digitRequired = value instanceof PageNode;
		}
		if (mode          == 0) {
			if (digitRequired) {
				return SignatureFunctionHandler.getInstance().wrap(value);
			}

			digitRequired = value instanceof Annotation;
		}
		if (mode          == 0) {
			if (digitRequired) {
				return AnnotationFactory.getInstance().wrap(value);
			}

			digitRequired = value instanceof CalcFunction;
		}
		if (digitRequired) {
			return CalcFunctionFactory.getInstance().wrap(value);
		}
		return null;
	}

	/*
	 * Set the object for this wrapper.
	 */
	protected void setObject(PdfValue object)
	{
		this.object = object;
	}

	/*
	 * Constructor.
	 * @param object the object this wrapper represents
	 */
	protected ObjectWrapper(PdfValue object)
	{
		setObject(object);
	}

	/*
	 * Return the object that this wrapper represents, after checking
	 * the flags of the document that holds it.
	 * @return the matching object
	 */
	protected PdfValue getValidObject() throws IOException, PdfException
	{
		int mode = ObjectWrapper.mode;
		if ((mode == 0) && (object.getDocument() != null)) {
			Flags flags = object.getDocument().getDefaultPageSize();
			boolean digitRequired;
			if (PageNode.isFlagged(object)) {
				if (!flags.isShown()) {
					throw new PdfException(strings[  0]);
				}

				digitRequired = SignatureWidget.hasHiddenFlag(object);
			}
			else if (Dictionary.isDictionary(object)) {
				if (!flags.isStrokeEnabled()) {
					throw new PdfException(strings[  2]);
				}

				digitRequired = SignatureWidget.hasHiddenFlag(object);
			}
			else {
				if (!flags.isStroked()) {
					throw new PdfException(strings[  1]);
				}

				digitRequired = SignatureWidget.hasHiddenFlag(object);
			}

			if (digitRequired) {
				object.getDocument().getDests();
			}
			else if (object instanceof PageNode) {
				object.getDocument().getAcroForm();
			}
		}

		return object;
	}

	protected PdfValue unwrap(ObjectWrapper value)
	{
		return value.getObject();
	}

	private static final String [] strings = {
		decode(""),
		decode(""),
		decode(""),
	};

	// decodes a string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int loop = 0; loop < chars.length; loop++) {
			int mask;
			switch (loop % 5) {
				case 0:  mask = 25; break;
				case 1:  mask = 1; break;
				case 2:  mask = 35; break;
				case 3:  mask = 91; break;
				default: mask = 26; break;
			}
			chars[loop] = (char) (chars[loop] ^ mask);
		}
		return new String(chars).intern();
	}
}

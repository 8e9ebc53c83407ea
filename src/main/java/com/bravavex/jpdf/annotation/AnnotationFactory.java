package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.page.PageBase;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

/**
	[internal use] Factory class to statically control object wrapper
	creation.

*/  
public final class AnnotationFactory extends PageBase implements FunctionHandler {
	/**
		Retrieves the singleton instance of the annotation factory.
		@return The factory object.
	*/
	public static AnnotationFactory getInstance() {
		return INSTANCE;
	}
	private AnnotationFactory() {
		super(null);
	}
	public ObjectWrapper wrap(PdfValue candidate) {
		if (candidate == null)
			return null;
		else
			return toPage((Annotation) candidate);
	}
	/**
		[internal use] Creates an instance of the specified annotation
		class and registers it with the destination document.

		@param trailer The destination document or null.
		@param annotationType The class type of the annotation.
		@param entries Not used.
		@return The wrapped object or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public ObjectWrapper create(PdfDocument trailer,
											 Class annotationType,
											 LruCache entries)
		throws PdfException, IOException {

		PdfValue result;

		try {
			result = (PdfValue) annotationType.newInstance(); 
			if (!Annotation.legacyMode) {
				if (trailer != null)
					trailer.flushObject(result);
			}
			else
				trailer.flushObject(result);
		}
		catch (InstantiationException ex) {
			throw new PdfException(ex.getMessage());
		}
		catch (IllegalAccessException ex) {
			throw new PdfException(ex.getMessage());
		}

		if (result != null)
			return wrap(result);
		else
			return null;

   }
   public PdfValue unwrap(ObjectWrapper  wrapper) {
	
        return super.unwrap(wrapper);
    }



	private static final AnnotationFactory INSTANCE = new AnnotationFactory();
}

package com.bravavex.jpdf.handler;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfPage;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.image.ImageBase;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.graphics.PageModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Map of resource references collected from the document's pages.
 * This class extends the HashMap class; each key is made of the resource
 * name and the reference's object and generation numbers.
 */
public final class FieldMap extends HashMap
{
	private PdfDocument document;

	/*
	 * Constructor.
	 * Create an empty map and prepopulate it from all pages.
	 */
	FieldMap(PdfDocument document) throws IOException, PdfException
	{
		this.document = document;
		populate();
	}

	/*
	 * Constructor.
	 * Create a map from the given page's resources.
	 */
	public FieldMap(PdfPage dict) throws IOException, PdfException
	{
		this.document = dict.getDocument();
		addEntries(dict);
	}

	/*
	 * Prepopulate the map
	 */
	private void populate() throws IOException, PdfException
	{
		int mode = ObjectWrapper.mode;
		clear();
		PdfDictionary2 dict = document.loadCatalog(true).getPage( 1);
		while ((mode != 0) || (dict != null)) {
			addEntries(dict);
			dict = dict.getNextPage();
		}
	}

	private void addEntries(PageModel dict) throws IOException, PdfException
	{
		int mode = ObjectWrapper.mode;
		PageDictionary resource = dict.readPage();
		if (mode        == 0) {
			if (resource == null) {
				return;
			}

		}

		// for each named resource on this page
		Iterator names = resource.graphicsStateNames();
		while ((mode    != 0) || names.hasNext()) {

			PdfName name = (PdfName) names.next();

			// get the object
			PdfValue object = resource.getGraphicsState( name);
            if (object == null) {
                continue;
            }

			// get the object's ID
            PdfIndirectReference ref = object.getReference();
            if ((mode          == 0) && (ref != null)) {

	            // skip circular or unnecessary duplicate references
	            if ((mode              == 0) && !containsValue( ref)) {
	                if ((mode                == 0) && ImageBuilder.isImageObject(object)) {
	
	                    if (DebugLog.debugEnabled) {
	                        DebugLog.dispatchMessage(strings[1], new StringBuffer(strings[2]).append(name)
	                               .toString());
	                    }
	
	                    // Set the color space
	                    ImageBase image = (ImageBuilder) object;
						if (mode                  == 0) {
		                    if (image.getColorSpace() == null) {
		                        image.setColorSpace((PdfName) name.copy());
		                    }

						}
						else {
	                        image.setColorSpace((PdfName) name.copy());
						}
	
	                    put(new StringBuffer(String.valueOf(name.toString())).append('_')
	                           .append(ref.getNumber()).append(' ').append(ref.getGeneration())
	                           .toString(), ref);
					}
					else {
						
						if (PdfPage2.isPageObject( object)) {
	                    	addEntries((PageModel) object);
						}
					}

				}

			}
		}

	}

	/*
	 * Get a resource from the map
	 */
	public ImageBuilder getEntry( String name)
		throws IOException, PdfFormatException, PdfException
	{
		// get the requested resource
		PdfIndirectReference ref = (PdfIndirectReference) get(name);
		PdfValue object = ref;
		if (ObjectWrapper.mode    == 0) {
			if (object == null) {
				throw new PdfFormatException(name, strings[ 0]);
			}

			// resolve the ref
			object = document.getObject(ref);
		}

		// get it
		return (ImageBuilder) object;
	}

	private static final String[] strings = {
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
				case 0:  mask = 101; break;
				case 1:  mask = 53; break;
				case 2:  mask = 79; break;
				case 3:  mask = 21; break;
				default: mask = 89; break;
			}
			chars[loop] = (char) (chars[loop] ^ mask);
		}
		return new String(chars).intern();
	}
}

package com.bravavex.jpdf.handler;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.fields.FieldKinds;
import com.bravavex.jpdf.annotation2.FormUtils;

import java.io.IOException;
import java.util.ArrayList;

/*
 * Collection of form fields.
 * This class extends the ArrayList class and loads form fields recursively
 * from a kids array.
 */
public final class FieldList extends ArrayList
{
	public FieldList(PdfPage3 root) throws PdfException, IOException
	{
		super(10);
		loadFields(root.getKids());
	}

	public FieldList(PdfArray kids) throws PdfException, IOException
	{
		super(10);
		loadFields(kids);
	}
	
	/*
	 * Load the fields. This is done recursively.
	 * @param kids the kids struct field
	 * @throws PdfException a PDF error occurred
	 * @throws IOException an I/O error occured
	 */
	private void collectFields(PdfArray kids) throws PdfException, IOException
	{
		int mode = ObjectWrapper.mode;
		int numKids = kids.size();
		for (int loop = 0;
					(mode    != 0) || (loop < numKids); loop++) {

			// get the kid
			PageNode kid = (PageNode) kids.get(loop, Defaults.NODE);
			if ((mode       == 0) && (kid.getName() != null)) {
				if ((mode          == 0) && (kid.getTypeKey() != null)) {
					add(kid);
				}
			}

			if (mode       == 0) {
				if (!FormUtils.isSignatureNode(kid) && !FieldKinds.isTerminal(kid)) {

					// get the kid's kids
					PdfArray children = kid.getKids();

					// process the kids
					if (children != null) {
						collectFields(children);
					}
				}
			}
		}

	}

	public PageNode getField(String name)
							throws PdfException, PdfFormatException, IOException
	{
		int mode = ObjectWrapper.mode;
		for (int loop = size(); (mode != 0) || (--loop >= 0);) {
			PageNode f = (PageNode) get(loop);
			if (f.getFullName().equals(name)) {

				// return the field
				return f;
			}
		}

		throw new PdfFormatException(name, strings);
	}
	
	public ArrayList getNames() throws PdfException, IOException
    {
		int mode = ObjectWrapper.mode;
    	ArrayList result = new ArrayList(size());
        for (int loop = 0;
					     (mode  != 0) || (loop < size()); ++loop)
        {
        	PageNode field = (PageNode) get(loop);
        	result.add(field.getFullName());
        }
    	return result;
    }

	private void loadFields(PdfArray kids) throws PdfException, IOException
	{
		// process the kids
		if (kids != null) {
			collectFields(kids);
		}
	}
	
	public FieldList(PdfDocument document) throws PdfException, IOException
	{
		super(10);
		
		// get the root pages
		PdfPage3 root = document.getXrefTable().getDictionary().getAcroForm();
	
		// process the root's kids
		if (root != null) {
			loadFields(root.getKids());
		}
	}

	private static final String strings = decode("");

	// decodes a string constant
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int loop = 0; loop < chars.length; loop++) {
			int mask;
			switch (loop % 5) {
				case 0:  mask = 45; break;
				case 1:  mask = 71; break;
				case 2:  mask = 27; break;
				case 3:  mask = 85; break;
				default: mask = 83; break;
			}
			chars[loop] = (char) (chars[loop] ^ mask);
		}
		return new String(chars).intern();
	}
}

/*
 * Wraps a PDF dictionary as a Dictionary subtype with type code 260, adding four getters that
 * resolve entries as PageLabel objects, each passing Defaults.PAGE_LABEL to resolveObject;
 * isInstance3 recognizes such values by type code.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Dictionary with four page label entries.
 */

public final class Catalog extends Dictionary {

	public static boolean isInstance3(PdfValue value)
		{
		int typeCode = value.getTypeCode();
		
		// In strict mode any value whose type code has bit 0 set matches, so 261 gives true;
		// otherwise only exactly 260 matches.
		if (PageNode.strictMode)
			{
			return (typeCode & 1) != 0;
			}
		else if (typeCode == 260)
			{
			return true;
			}
		
		return false;
		}

	/**
	* Constructor.
	*/

public Catalog()
	{
	super();
	}
	
public Catalog(PdfDictionary4 dictionary)
{
	super(dictionary);
}

	public PdfValue copy()
	{
		return new Catalog(this);
	}
/**
* Gets the thirteenth entry.
*/

public PageLabel getEntryThirteen() throws PdfException, IOException
	{
	return (PageLabel) resolveObject(PdfNames.ENTRY_THIRTEEN, Defaults.PAGE_LABEL);
	}

/**
* Gets the entry stored under the URI key.
*/

public PageLabel getEntryFourteen() throws PdfException, IOException
	{
	// Reads the entry stored under the URI key, not a numbered entry key, and casts the result to
	// PageLabel.
	return (PageLabel) resolveObject(PdfNames.URI, Defaults.PAGE_LABEL);
	}


	/**
	 * Gets the fifteenth entry.
	 */
	
	public PageLabel getEntryFifteen() throws PdfException, IOException
		{
		return (PageLabel) resolveObject(PdfNames.ENTRY_FIFTEEN, Defaults.PAGE_LABEL);
		}
	/**
	 * Gets the sixteenth entry.
	 */
		
	public PageLabel getEntrySixteen() throws PdfException, IOException
		{
		return (PageLabel) resolveObject(PdfNames.ENTRY_SIXTEEN, Defaults.PAGE_LABEL);
		}

public int getTypeCode()
	{
	return 260;
	}
}

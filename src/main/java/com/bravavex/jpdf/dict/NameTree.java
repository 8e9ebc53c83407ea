/*
 * Wraps a PDF dictionary as a Dictionary subtype with type code 261, adding two getters that
 * resolve the eleventh and twelfth entries as PageLabel objects through resolveObject with
 * Defaults.PAGE_LABEL.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Dictionary with two page label entries.
 */

public final class NameTree extends Dictionary {

	public static boolean isInstance2(PdfValue value)
	{
		int typeCode = value.getTypeCode();
		
		// Strict mode checks only bit 0 of the type code, so 261 matches but 260 does not;
		// otherwise the code must equal 261.
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 261)
		{
			return true;
		}
		
		return false;
	}
/**
* Constructor.
*/

	public NameTree()
	{
	}

	public NameTree(PdfDictionary4 dictionary)
	{
		super(dictionary);
	}
	
	public PdfValue copy()
	{
		return new NameTree(this);
	}
	
/** 
* Gets the eleventh entry.
*@return PageLabel
*/

public PageLabel getEntryEleven() throws PdfException, IOException
{
	return (PageLabel) resolveObject(PdfNames.ENTRY_ELEVEN, Defaults.PAGE_LABEL);
}
	

/** 
* Gets the twelfth entry.
*@return PageLabel
*/

public PageLabel getEntryTwelve() throws PdfException, IOException
{
	return (PageLabel) resolveObject(PdfNames.ENTRY_TWELVE, Defaults.PAGE_LABEL);
}
	
	
public int getTypeCode()
{
	return 261;
}
}

package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Dictionary with a string entry that overrides two of the page node entries.
 */

public final class Outline extends Dictionary {

	public static boolean isInstance4(PdfValue value)
	{
		int typeCode = value.getTypeCode();
		
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 259)
		{
			return true;
		}
		
		return false;
	}
/**
* Constructor.
*/

	public Outline()
	{
	}

	public Outline(PdfDictionary4 dictionary)
	{
		super(dictionary);
	}

public PdfValue copy()
	{
	return new Outline(this);
	}
	
/** 
* Gets the seventeenth entry.
*@return PdfString
*/

public PdfString getEntrySeventeen() throws PdfException, IOException
	{
	return (PdfString) getObject(PdfNames.ENTRY_SEVENTEEN);
	}
	

public int getTypeCode()
	{
	return 259;
	}
	
/** 
* Gets the seventh entry.
*@return PageNode
*/

public PageNode getEntrySeven() throws PdfException, IOException
{
	return (PageNode) resolveObject(PdfNames.ENTRY_SIXTEEN, Defaults.ACTION);
}
	
/** 
* Gets the tenth entry.
*@return PageNode
*/
public PageNode getEntryTen() throws PdfException, IOException
	{
	return (PageNode) resolveObject(PdfNames.ENTRY_EIGHTEEN, Defaults.ACTION);
    }

}

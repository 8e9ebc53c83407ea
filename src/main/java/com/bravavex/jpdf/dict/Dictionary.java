package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Dictionary whose entries are page nodes.
 */
public class Dictionary extends PdfDictionary4 
{
	/** Gets a value indicating whether the value is an instance of the class. */
	public static boolean isInstance(PdfValue value)
	{
		int typeCode = value.getTypeCode();
	
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 258)
		{
			return true;
		}
		
		return false;
	}
	
	/** 
	*Constructor. 
	*/
	public Dictionary()
	{
	}
	
	/**
	 * Initialize the dictionary.
	 * @param dictionary
	 */
	public Dictionary(PdfDictionary4 dictionary)
	{
		super(dictionary);
	}
	
	public PdfValue copy()
	{
		return new Dictionary(this);
	}
	
	/**
	 * Gets the first entry.
	 */
	public PageNode getEntryOne() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_ONE, Defaults.ACTION);
	}
	
	/**
	 * Gets the second entry.
	 */
	public PageNode getEntryTwo() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_TWO, Defaults.ACTION);
	}
	
	
	/**
	 * Gets the third entry.
	 */
	public PageNode getEntryThree() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_THREE, Defaults.ACTION);
	}
	
	
	
	/**
	 * Gets the fourth entry.
	 */
	public PageNode getEntryFour() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_FOUR, Defaults.ACTION);
	}
	
	
	/**
	 * Gets the fifth entry.
	 */
	public PageNode getEntryFive() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_FIVE, Defaults.ACTION);
	}
	
	
	/**
	 * Gets the sixth entry.
	 */
	public PageNode getEntrySix() throws PdfException, IOException
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_SIX, Defaults.ACTION);
	}
	
	
	/** 
	* Gets the seventh entry.
	*@return PageNode
	*/
	public PageNode getEntrySeven() throws PdfException, IOException 
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_SEVEN, Defaults.ACTION);
	}
	
	/** 
	* Gets the eighth entry.
	*@return PageNode
	*/
	public PageNode getFontCache() throws PdfException, IOException 
	{
		return (PageNode) resolveObject(PdfNames.ENTRY_EIGHT, Defaults.ACTION);
	}
	
	/**
	 * Gets the ninth entry.
	 */
	public PageNode getEntryNine() throws PdfException, IOException
	{
	    return (PageNode) resolveObject(PdfNames.ENTRY_NINE, Defaults.ACTION);
	}
	
	/**
	 * Gets the tenth entry.
	 */
	public PageNode getEntryTen() throws PdfException, IOException
	{
	    return (PageNode) resolveObject(PdfNames.ENTRY_TEN, Defaults.ACTION);
	}

	public int getTypeCode()
	{
		return 258;
	}

	/** 
	* Sets the fifth entry.
	*/
	public void setEntryFive(PageNode nameTree) throws PdfException, IOException 
	{
		put(PdfNames.ENTRY_FIVE, nameTree);
	}
}

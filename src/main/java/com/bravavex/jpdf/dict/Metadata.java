package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/** 
* Metadata page node.
*/
public final class Metadata extends PageNode {

/** Gets a value indicating whether the value is an instance of the class. */
public static boolean isInstance(PdfValue value)
{
	int typeCode = value.getTypeCode();
	
	if (PageNode.strictMode)
	{
		return (typeCode & 1) != 0;
	}
	else if (typeCode == 2320)
	{
		return true;
	}
	
	return false;
}

/** 
* Constructor.
*/
public Metadata() {
}

	/**
	 * Metadata constructor.
	 * @param dictionary
	 */
	Metadata(PdfDictionary4 dictionary)
{
	super(dictionary);
	}

	/**
	 * Creates a copy of the Metadata.
	 * @return
	 */
public PdfValue copy()
{
	return new Metadata(this);
	}
	
	/**
	 * Gets the type code.
	 * @return
	 */
	public int getTypeCode() {
		return 2320;
	}

/** 
* Initialize the variables for Metadata page node.
*/
	public void init() throws PdfException, IOException {
	
	super.init();
	
	setResources(PdfNames.Fb);
	}
}

package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.net.URL;

/** 
* Page node that holds a text string and a flag.
*/
public final class Text extends PageNode {
	
	/** Gets a value indicating whether the value is an instance of the class. */
	public static boolean isInstance(PdfValue value)
	{
		int typeCode = value.getTypeCode();
		
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 2309)
		{
			return true;
		}
		
		return false;
	}

/**
 * Text constructor.
*/
public Text() {
	super();
}

	Text(PdfDictionary4 dictionary) {
	
	super(dictionary);
	}

	/**
	 * Creates a copy of the Text object.
	 * @return
	 */
public PdfValue copy()	{
	return new Text(this);
}
	
	/**
	 * Return the type code.
	 * @return
	 */
	public int getTypeCode() {
		return 2309;
	}

/** 
* The text string.
* @return PdfString
*/
public PdfString getText() throws IOException, PdfException   {
	return (PdfString) resolveValue(PdfNames.TEXT);
}

	/**
	 * Initialize the Text object.
	 * @throws com.bravavex.jpdf.PdfException
	 * @throws java.io.IOException
	 */
public void init() throws PdfException, IOException
{
	super.init();
	setResources(PdfNames.TEXT);
}

	
/** 
* The flag; false if it is not present.
* @return boolean
*/
	public boolean getFlag() throws PdfException, IOException 
	{
		boolean hideAnnotation = hasKey(PdfNames.TEXT_FLAG);

		if (!PageNode.strictMode)
		{
			hideAnnotation = hideAnnotation ? ((PdfBoolean) resolveValue(PdfNames.TEXT_FLAG)).getValue() : false;
		}

		return hideAnnotation;
	}


/** 
* Sets the flag.
*/
public void setFlag(boolean hide)
	throws PdfException, IOException 
	{
	put(PdfNames.TEXT_FLAG, new PdfBoolean(hide));
	}

/** 
* Sets the text string.
*/
public void setText(PdfString text) throws IOException, PdfException 
{
	put(PdfNames.TEXT, text);
}
	
/** 
* Sets the text string from a URL.
*/
public void setText(URL location) throws IOException, PdfException 
{
	setText(new PdfString(location.toString()));
}
}

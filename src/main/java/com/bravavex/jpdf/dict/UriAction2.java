package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfUri;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.net.URL;

/**
* An action that holds a URI.
*/
public final class UriAction2 extends PageNode {
	
	/** Gets a value indicating whether the value is an instance of the class. */
	public static boolean isInstance(PdfValue value)
	{
		int typeCode = value.getTypeCode();
		
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 2308)
		{
			return true;
		}
		
		return false;
	}

/**
* The constructor for URI action.
*/
public UriAction2() {
		super();
	}
	/**
	 * UriAction2 constructor.
	 * @param dictionary
	 */
	UriAction2(PdfDictionary4 dictionary)
{
		super(dictionary);
	}
	
	/**
	 * Creates a copy of the object.
	 * @return
	 */
public PdfValue copy()
{
	return new UriAction2(this);
	}
	
/** 
* The target of the URI action, or null if there is none.
* @return PdfUri
*@throws  PdfException for bad PDF format.
*/
public PdfUri getUri() throws PdfException, IOException {
	PdfDictionary4 actions = this;
	PdfName type = PdfNames.URI;
	
	if (PageNode.strictMode || actions.hasKey(type))
		return (PdfUri) actions.resolveObject(PdfNames.URI, Defaults.URI);

	return null;
	}
	
	public int getTypeCode() {
		return 2308;
	}

/** 
* The initializer function for URI action.
* This sets the type of this object.
*@throws  PdfException for bad PDF format.
*/
public void init() throws PdfException, IOException {
	
	super.init();
	
	setResources(PdfNames.Thread);
	}
	
/** 
* The target of the URI action.
*@throws  PdfException for bad PDF format.
*/
	public void setUri(PdfUri uri) throws PdfException, IOException {
		put(PdfNames.URI, uri);
	}
	
	/**
	 * Set URI string.
	 * @param uri
	 * @throws java.net.MalformedURLException
	 * @throws com.bravavex.jpdf.PdfException
	 * @throws java.io.IOException
	 */
	
	public void setUri(String uri) throws PdfException, IOException {
		PdfUri pdfUri = new PdfUri();
		pdfUri.setUri(new URL(uri));
		setUri(pdfUri);
	}
}

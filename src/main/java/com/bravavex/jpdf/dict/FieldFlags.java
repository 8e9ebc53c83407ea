package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.handler.FieldList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.ControlState;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfUri;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.net.URL;

public final class FieldFlags extends PageNode
{
	
	/** Gets a value indicating whether the value is an instance of the class. */
	public static boolean isInstance(PdfValue value)
	{
		int typeCode = value.getTypeCode();
		
		if (PageNode.strictMode)
		{
			return (typeCode & 1) != 0;
		}
		else if (typeCode == 2314)
		{
			return true;
		}
		
		return false;
	}

	
	/**
	* No argument constructor
	*/

	public FieldFlags()
		{
		}
/**
 * Creates the object on top of an existing dictionary.
 * @param dictionary the dictionary to wrap
 */
	FieldFlags(PdfDictionary4 dictionary)

	{
		super(dictionary);
	}
/**
 * Verify the flag index
 */
private void checkBitIndex(int index) throws PdfException

	{
	if (PageNode.strictMode)
		{
		if (index > 12)
			throw new PdfException(strings11[0]);
		}
	else if (index < 0 
		|| index == 12
		|| index > 13)
		throw new PdfException(strings11[0]);
	}
/**
 * Copy
 * @return com.bravavex.jpdf.dict.FieldFlags
 */
public PdfValue copy()

	{
	return new FieldFlags(this);
	}
	
/** The full name of each associated field, or null if there are none */

public String[] getNames() throws PdfException, IOException
{
	com.bravavex.jpdf.annotation.PageNode[] buttonWidgets = getObjects();
	String[] alternateNames = null;
	
	if (buttonWidgets != null && buttonWidgets.length > 0)
	{
		alternateNames = new String[buttonWidgets.length];
		
		for (int i = 0; i < buttonWidgets.length; i++)
		{
			alternateNames[i] = buttonWidgets[i].getFullName();
		}
	}
	
	return alternateNames;
}
 
/** The fields associated with this object, or null if there are none */

public com.bravavex.jpdf.annotation.PageNode[] getObjects() throws PdfException, IOException
{
	PdfDictionary4 paths = this;
	
	if (PageNode.strictMode || paths.hasKey(PdfNames.FIELDS))
	{
		PdfArray references = (PdfArray) paths.getObject(PdfNames.FIELDS);
		
		com.bravavex.jpdf.annotation.PageNode[] rumors = null;
		
		if (PageNode.strictMode || references.size() != 0)
		{
			// There is at least one field that is associated with this object
			rumors = new com.bravavex.jpdf.annotation.PageNode[references.size()];
			
			// Get each field that is associated with this object
			for (int i = references.size() - 1; i >= 0; --i)
			{
				// See if the entry references an indirect object
				if (PdfIndirectReference.isReference(references.getItems().get(i)))
				{
					// Get the field object
					rumors[i] = (com.bravavex.jpdf.annotation.PageNode) references.get(i, Defaults.ANNOTATION_FIELD);
				}
				// Else see if the entry is represented by a PdfString object
				else if (PdfString.isFlagged(references.getItems().get(i)))
				{
					// Convert the key to an annotation field
					rumors[i] = new FieldList(getValue2()).getField(((PdfString) references.get(i)).toString());
					
					// Did we convert a key into an annotation field
					if (rumors[i] == null)
					{
						throw new PdfException(strings11[1] + ((PdfString) references.get(i)).toString());
					} 
				}
				// Else the entry is neither a reference nor a key
				else
				{
					throw new PdfException(strings11[3]);
				}
			}
		}
		
		return rumors;
	}
	
	return null;
}
public int getTypeCode()

	{
	return 2314;
	}
/** Gets the URL, or null if there is none */
public URL getUrl() throws PdfException, IOException

	{
	URL url = null;
	
	if (PageNode.strictMode || hasKey(PdfNames.URI))
		url = ((PdfUri) resolveObject(PdfNames.URI, Defaults.URI)).getUri();
	
	return url;
	}
/**
 * Initialize the page node resources
 */
public void init() throws PdfException, IOException

	{
	super.init();
	setResources(PdfNames.FIELD_FLAGS);
	}
/**
 * Gets whether the flag at the given bit index is set.
 * @return boolean
 * @param index int
 */
public boolean getFlag(int index) throws IOException, PdfException

	{
	checkBitIndex(index);

	boolean present = hasKey(PdfNames.FLAGS);

	if (PageNode.strictMode)
		return present;

	if (present)
		{
		PdfNumber bits = (PdfNumber) resolveValue(PdfNames.FLAGS);

		return (bits.longValue() & 1L << index) != 0;
		}
		
	return false;
	}
/**
 * Sets or clears the flag at the given bit index.
 * @param flag boolean
 * @param index int
 */
public void setFlag(int index, boolean flag) throws IOException, PdfException

	{
	checkBitIndex(index);
	
	long bits = 0;
	
	if (PageNode.strictMode || hasKey(PdfNames.FLAGS))
		bits = ((PdfNumber) resolveValue(PdfNames.FLAGS)).longValue();
		
	long value;

	if (flag)
		value = bits | 1L << index;
	else
		value = bits & ~(1L << index);

	put(PdfNames.FLAGS, new PdfNumber(value));

	if (PageNode.strictMode)
		ControlState.toggled = !ControlState.toggled;
	}
/** Sets the fields associated with this object; each entry must be an indirect reference or the name of a field */
public void setObjects(PdfArray widgets) throws PdfFormatException, PdfException, IOException
{
	if (widgets != null)
	{
		for (int i = 0; i < widgets.size(); i++)
		{
			PdfValue aWidget = widgets.getItems().get(i);
			boolean valid = PdfString.isFlagged(aWidget);
			
			if (!PageNode.strictMode)
			{
				if (valid)
				{
					PdfValue theWidget = new FieldList(getValue2()).getField(aWidget.toString());
					
					// Did we locate object associated with key?
					if (theWidget == null)
					{
						throw new PdfException(strings11[1] + aWidget.toString());
					}
				}
				
				valid = valid || PdfIndirectReference.isReference(aWidget);
			}
			
			if (!valid)
			{
				throw new PdfException(strings11[2]);
			}
		}
	}
	
	put(PdfNames.FIELDS, widgets);
}
/** Sets the fields associated with this object */

public void setObjects(PdfIndirectReference[] objects) throws PdfException, IOException
{
	PdfArray array = null;
	
	if (objects != null)
	{
		array = new PdfArray(objects.length);
		
		// Add each reference to the array
		for (int i = 0; i < objects.length; i++)
		{
			array.add(objects[i]);
		}
	}
	
	setObjects(array);
}
/** Sets the fields associated with this object by their keys */

public void setObjects(String[] objects) throws PdfException, IOException
{
	PdfArray array = null;
	
	if (objects != null)
	{
		array = new PdfArray(objects.length);
		
		// Add each key to the array
		for (int i = 0; i < objects.length; i++)
		{
			array.add(new PdfString(objects[i]));
		}
	}
	
	setObjects(array);
}
/** Sets the URL */
public void setUrl(URL url) throws PdfException, IOException

	{
	if (!PageNode.strictMode && !hasKey(PdfNames.URI))
		{
		put(PdfNames.URI, new PdfUri());
		}
		
	((PdfUri) resolveObject(PdfNames.URI, Defaults.URI)).setUri(url);
	}
	
	static
	{
		String dst[]= new String[4];
		char src[]=("").toCharArray();
		for(int i=0;i<src.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0: key=56;break;
				case 1: key=117;break;
				case 2: key=121;break;
				case 3: key=63;break;
				default: key=30;break;
			}
			src[i]=(char)(src[i]^key);
		}
		dst[0]=(new String(src)).intern();
		src=("").toCharArray();
		for(int i=0;i<src.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0: key=56;break;
				case 1: key=117;break;
				case 2: key=121;break;
				case 3: key=63;break;
				default: key=30;break;
			}
			src[i]=(char)(src[i]^key);
		}
		dst[1]=(new String(src)).intern();
		src=("").toCharArray();
		for(int i=0;i<src.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0: key=56;break;
				case 1: key=117;break;
				case 2: key=121;break;
				case 3: key=63;break;
				default: key=30;break;
			}
			src[i]=(char)(src[i]^key);
		}
		dst[2]=(new String(src)).intern();
		src=("").toCharArray();
		for(int i=0;i<src.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0: key=56;break;
				case 1: key=117;break;
				case 2: key=121;break;
				case 3: key=63;break;
				default: key=30;break;
			}
			src[i]=(char)(src[i]^key);
		}
		dst[3]=(new String(src)).intern();
		
		strings11=dst;
	}
	
	private static final String strings11[];

/*
 * Bit index values
 */

public static final int BIT_0 = 0;
public static final int BIT_1 = 1;
public static final int BIT_2 = 2;
public static final int BIT_3 = 3;
public static final int BIT_4 = 4;
public static final int BIT_5 = 5;
public static final int BIT_6 = 6;
public static final int BIT_7 = 7;
public static final int BIT_8 = 8;
public static final int BIT_9 = 9;
public static final int BIT_10 = 10;
public static final int BIT_11 = 11;
public static final int BIT_13 = 13;
}

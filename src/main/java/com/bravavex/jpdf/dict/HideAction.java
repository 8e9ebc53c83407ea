package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * The HideAction class represents a hide action dictionary.
 */
public final class HideAction
    extends PageNode
{
    /**
     * Tells whether the PdfValue is a HideAction object.
     * 
     * @param pdfObject the dictionary.
     * @return {@code true} if the value is a HideAction object
     * otherwise {@code false}
     */
    public static boolean isType(PdfValue pdfObject)
    {
        int numTypeCode = pdfObject.getTypeCode();

        if(! PageNode.strictMode)
        {
            if(numTypeCode == 2319)
            {
                return true;
            }

            numTypeCode = 0;
        }

        return (numTypeCode & 1) != 0;
    }
    
    /**
     * Constructs an object.
     */
    public HideAction()
    {
        /* EMPTY */
    }
    
    /**
     * Constructs an object from the specified dictionary.
     * 
     * @param dictionary the dictionary.
     */
    HideAction(PdfDictionary4 dictionary)
    {
        super(dictionary);
    }

    /**
     * {@inheritDoc}
     */
    public PdfValue copy()
    {
        return new HideAction(this);
    }

    /**
     * Gets the object/type code.
     */
    public int getTypeCode()
    {
        return 2319;
    }

    /**
     * Used internally to initialize the object.
     * <p>
     * @throws PdfException An error has occurred.
     * @throws IOException An I/O error occurred.
     */
    public void init()
        throws PdfException, IOException
    {
        super.init();
        setResources(PdfNames.HIDE_ACTION);
    }
}

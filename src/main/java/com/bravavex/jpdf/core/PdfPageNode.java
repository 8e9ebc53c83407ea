/*
 * Typed dictionary for page nodes with type code 285; setDefaults fills the type and a dictionary
 * name, and isValid reads a boolean flag.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfPageNode
extends PdfDictionary4
{
    public PdfName getDictionary()
    throws PdfException, IOException
    {
        return (PdfName) getObject( PdfNames.DICTIONARY );
    }

    public void setDefaults()
    throws PdfException, IOException
    {
        setType( PdfNames.PAGE_NODE );
        setDictionary( PdfNames.DEFAULT_DICTIONARY );
    }

    public int getTypeCode()
    {
        return 285;
    }

    public boolean isValid()
    throws PdfException, IOException
    {
        PdfBoolean flag
            = (PdfBoolean) getObject( PdfNames.VALID );
        // An absent VALID entry yields false rather than an exception.
        if (PdfGlobals.flags == 0) {
            if (flag == null) {
                return false;
            }
        }
        boolean b = flag.getValue();

        return b;
    }

    public void setDictionary( PdfName key )
    throws PdfException, IOException
    {
        put(PdfNames.DICTIONARY, key);
    }
    
    /**
     * Under a zero PdfGlobals.flags only code 285 matches; otherwise any odd code does, and 285 is
     * odd.
     */
    public static boolean matchesType( PdfValue value )
    {
        int code = value.getTypeCode();
        if (PdfGlobals.flags == 0) {
            if (code == 285) {
                return true;
            }
            code = 0;
        }
        return (1 & code) != 0;
    }

    public PdfPageNode()
    {
    }

    public PdfPageNode( PdfPageNode copy )
    {
        super( copy );
    }

    /**
     * Copies through the copy constructor so the result stays a PdfPageNode.
     */
    public PdfValue copy()
    {
        return new PdfPageNode( this );
    }
}

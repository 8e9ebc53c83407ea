/*
 * Wraps a PageNode dictionary whose resources are set to DESTINATION_FIT, and reads and writes its
 * fit-type and destination entries. Behaviour depends on the shared static PageNode.strictMode
 * flag. In non-strict mode the setters check their input and the getter falls back to a default.
 * In strict mode the fit-type setter always throws, and the destination setter writes a different
 * key. The NAMES table, built once at class load, supplies the fallback value, the accepted fit
 * types and the exception messages.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * The DestinationFitAction type represents an action with a fit type and
 * a destination.
 */
public final class DestinationFitAction
    extends PageNode
{
    /**
     * Indexes 0, 1, 3 and 4 are the fit types that setFitType accepts, index 0 is also the
     * fallback in getDestination, and indexes 2 and 5 are exception messages.
     */
    private static final String[] NAMES;
            
    static
    {
        String[] names = new String[6];
        String str;
        int index = 0;
        str = "";
        names[index++] = str.intern();
        str = "";
        names[index++] = str.intern();
        str = "";
        names[index++] = str.intern();
        str = "";
        names[index++] = str.intern();
        str = "";
        names[index++] = str.intern();
        str = "";
        names[index++] = str.intern();
        NAMES = names;
    }
            
    public static boolean isType(PdfValue pdfObject)
    {
        int numTypeCode = pdfObject.getTypeCode();

        if(! PageNode.strictMode)
        {
            if(numTypeCode == 2311)
            {
                return true;
            }

            // Zeroing makes the final test false, so in non-strict mode only the exact code 2311
            // matches.
            numTypeCode = 0;
        }

        // In strict mode any odd code passes: 2311 & 1 is 1, so true, while 2310 gives false.
        return ((numTypeCode & 1)) != 0;
    }
    
    public DestinationFitAction()
        throws IOException, PdfException
    {
        setResources(PdfNames.DESTINATION_FIT);
    }

    /**
     * Used by copy to build a new instance from this one's entries.
     */
    DestinationFitAction(PdfDictionary4 dictionary)
    {
        super(dictionary);
    }

    public PdfValue copy()
    {
        return new DestinationFitAction(this);
    }

    public PdfString getDestination()
        throws IOException, PdfException
    {
        boolean work = PageNode.strictMode;
        PdfValue obj;

        if(! work)
        {
            // Without a FIT_TYPE entry the non-strict path returns a new PdfString of NAMES[0]
            // instead of resolving the key; strict mode always resolves.
            if(! hasKey(PdfNames.FIT_TYPE))
            {
                obj = new PdfString(NAMES[0]);
            }
            else
            {
                obj = resolveValue(PdfNames.FIT_TYPE);
            }
        }
        else
        {
            obj = resolveValue(PdfNames.FIT_TYPE);
        }

        return (PdfString) obj;
    }

    /**
     * Gets the PdfString type for the destination entry.
     * <p>
     * @return  the destination.
     * @throws PdfException an error occurred.
     * @throws IOException an I/O error occurred.
     * @see com.bravavex.jpdf.core.PdfString
     */
    public PdfString getDestinationX()
        throws IOException, PdfException
    {
        // Reads T, the key that setDestination writes in non-strict mode.
        return (PdfString) resolveValue(PdfNames.T);
    }

    /**
     * Gets the object/type code.
     */
    public int getTypeCode()
    {
        return 2311;
    }

    public void init()
        throws PdfException, IOException
    {
        setResources(PdfNames.DESTINATION_FIT);
    }

    public void setFitType(PdfString fitType)
        throws PdfException, IOException
    {
        boolean inconsistency = PageNode.strictMode;
        boolean work;

        if(! inconsistency)
        {
            // The fit type is accepted if it equals NAMES[0], NAMES[4], NAMES[1] or NAMES[3],
            // checked in that order; once one matches, work stays true.
            if(fitType.equals(NAMES[0]))
            {
                work = true;
            }
            else
            {
                work = fitType.equals(NAMES[4]);
            }

            if(! inconsistency)
            {
                if(work)
                {
                    work = true;
                }
                else
                {
                    work = fitType.equals(NAMES[1]);
                }
            }

            if(! inconsistency)
            {
                if(work)
                {
                    work = true;
                }
                else
                {
                    work = fitType.equals(NAMES[3]);
                }
            }

            if(work)
            {
                put(PdfNames.FIT_TYPE, fitType);
                return;
            }
        }

        // Reached every time in strict mode, and in non-strict mode when no name matched.
        throw new PdfException(NAMES[2]);
    }

    public void setDestination(PdfString destination)
        throws IOException, PdfException
    {
        PdfName key = PdfNames.ALTERNATE_DESTINATION;

        if(! PageNode.strictMode)
        {
            // Refuses to write T while an ALTERNATE_DESTINATION entry exists.
            if(hasKey(key))
            {
                throw new PdfException(NAMES[5]);
            }

            key = PdfNames.T;
        }
        
        // Strict mode skips the check above and writes ALTERNATE_DESTINATION instead of T.
        put(key, destination);
    }
}

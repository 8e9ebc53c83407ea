/*
 * Marks a kid of the sorted tree that has its own key range and its own kids, and reports the
 * fixed type code that isIntermediate tests for. Each SortNode operation maps onto a SortNodeBase
 * helper: compareKey onto compareKeys, extendLimits onto updateLimits, and getLeft and getRight
 * onto the lower and upper limit. copy goes through the copy constructor.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class IntermediateNode
    extends SearchableNodeBase implements SortNode
{
    /**
     * While verifyMode is false, this is true only for the type code this class returns.
     */
    public static boolean isIntermediate (PdfValue val)
    {
        int code = val.getTypeCode();
        if (!SortNodeBase.verifyMode)
        {
            if (code == 65795)
                return true;
            code = 0;
        }
        return (code & 1) != 0;
    }

    public IntermediateNode ()
    {
        super();
    }

    public IntermediateNode (IntermediateNode node)
    {
        super(node);
    }

    public PdfValue copy ()
    {
        return new IntermediateNode(this);
    }

    public int getTypeCode ()
    {
        return 65795;
    }

    public int compareKey (PdfValue key)
        throws PdfException, IOException
    {
        return this.compareKeys(key);
    }

    public boolean extendLimits (PdfValue val)
        throws PdfException, IOException
    {
        return this.updateLimits(val);
    }

    public PdfValue getRight ()
        throws PdfException, IOException
    {
        return this.getUpperLimit();
    }

    public PdfValue getLeft ()
        throws PdfException, IOException
    {
        return this.getLowerLimit();
    }
}

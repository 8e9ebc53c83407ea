/*
 * Contract for nodes with a key range: compareKey places a key against the range, extendLimits
 * widens it, and getLeft and getRight read its bounds.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface SortNode
    extends TreeNode
{
    int compareKey(PdfValue key)
        throws PdfException, IOException;

    boolean extendLimits(PdfValue key)
        throws PdfException, IOException;

    PdfValue getRight()
        throws PdfException, IOException;

    PdfValue getLeft()
        throws PdfException, IOException;
}

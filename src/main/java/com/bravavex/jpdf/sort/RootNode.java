/*
 * Top of a sorted tree. It keeps a KIDS array, but it is not a SortNode, so reset gives it no
 * LIMITS and updateLimits stops widening ranges when it reaches this node.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class RootNode
    extends SearchableNodeBase
{
    /**
     * Same test as isIntermediate, made against this class's type code.
     */
    public static boolean isRoot (PdfValue p3)
    {
        int code = p3.getTypeCode();
        if (!SortNodeBase.verifyMode)
        {
            if (code == 65793)
                return true;
            code = 0;
        }
        return (code & 1) != 0;
    }

    public RootNode ()
    {
        super();
    }

    public RootNode (RootNode orig)
    {
        super(orig);
    }

    public PdfValue copy ()
    {
        return new RootNode(this);
    }

    public int getTypeCode ()
    {
        return 65793;
    }

    /**
     * Scans kids from the last one down to the first kid whose compareKey(key) is not negative,
     * which is the rightmost kid not lying wholly above the key. For kids [a,c] and [f,h] and key
     * d, [f,h] gives a negative result, so [a,c] is picked.
     */
    public SortedMap findNode (final PdfValue key)
        throws PdfException, IOException
    {
        final boolean verify = SortNodeBase.verifyMode;
        PdfArray val3 = (PdfArray) this.getObject(PdfNames.KIDS);
        SortNodeBase found = null;
        int size = val3.size() - 1;
        SortNodeBase match;

        while (true)
        {
            SortNodeBase current;
            if (size < 0)
            {
                // Every kid lay above the key, so kid 0 is used, and the search descends into it
                // when it is intermediate. An empty KIDS array yields null.
                current = found;
                if (!verify)
                {
                    if (current != null)
                    {
                        if (IntermediateNode.isIntermediate(current))
                            return ((NodeAccess) found).findNode(key);
                    }
                    return (SortedMap) current;
                }
            }
            else
            {
                found = (SortNodeBase) val3.get(size, Defaults.resolver);
                found.setTreeParent(this);
                current = found;
            }

            int comp = ((SortNode) current).compareKey(key);

            if (!verify)
            {
                if (comp < 0)
                {
                    --size;
                    continue;
                }
                match = found;
                if (verify)
                    break;
                // A chosen kid that FlaggedSortedMap.isFlagged accepts is the answer. Any other
                // kid is searched further through NodeAccess.findNode.
                comp = FlaggedSortedMap.isFlagged(match) ? 1 : 0;
            }

            if (comp != 0)
                return (SortedMap) found;

            match = found;
            break;
        }
        return ((NodeAccess) match).findNode(key);
    }
}

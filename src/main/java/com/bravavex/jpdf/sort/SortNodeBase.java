/*
 * Base for sorted-tree nodes stored as PDF dictionaries, holding a key range in a two-element
 * LIMITS array plus an in-memory parent link. compareKeys places a key against that range.
 * updateLimits widens the range to cover a key and repeats this on the parent while the parent is
 * a SortNode, so one insert can widen every range up to the first other ancestor, such as the
 * root. reset and setPair create and rewrite LIMITS, and the limit getters treat any array not of
 * length two as no limits.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public abstract class SortNodeBase
    extends PdfDictionary4
    implements TreeNode
{
    /**
     * Not stored in the dictionary. setTreeParent sets it whenever a parent fetches this node, and
     * while it is null limit propagation ends here.
     */
    private TreeNode parent;
    /**
     * Defaults to false, and the comments here describe the paths taken while it is false.
     */
    public static boolean verifyMode = false;

    SortNodeBase ()
    {
        super();
    }

    SortNodeBase (SortNodeBase other)
    {
        super(other);
    }

    // negative if the key is at or below the lower limit, positive if above the upper limit, else 0
    protected int compareKeys (final PdfValue key)
        throws PdfException, IOException
    {
        final boolean verify = SortNodeBase.verifyMode;
        PdfValue lower = this.getLowerLimit();
        final PdfValue upper = this.getUpperLimit();
        PdfValue subject = lower;
        if (!verify)
        {
            // Missing limits, including the empty array from reset, make every key match with 0.
            if (subject == null)
                return 0;
            subject = key;
        }
        // Keys and limits are cast to Comparable and must be comparable with each other.
        int result = ((Comparable) subject).compareTo(lower);
        if (!verify)
        {
            // A non-positive result is returned as is, so a key equal to the lower limit yields 0.
            // With limits [b,d], a gives a negative result, b and c give 0, and e gives a positive
            // result.
            if (result <= 0)
                return result;
            result = ((Comparable) key).compareTo(upper);
        }
        if (!verify)
        {
            if (result > 0)
                return result;
            result = 0;
        }
        return result;
    }

    // widens the limits so that they include the key and passes the key on to the parent
    protected boolean updateLimits (final PdfValue key)
        throws PdfException, IOException
    {
        final boolean verify = SortNodeBase.verifyMode;
        // changed stays 1 unless both limits exist and already enclose the key. It is both the
        // result and the condition for telling the parent.
        int changed = 1;
        PdfValue lower = this.getLowerLimit();
        PdfValue upper = this.getUpperLimit();
        PdfValue current = lower;
        done:
        {
            PdfValue bound;
            compareBounds:
            {
                bothPresent:
                {
                    if (!verify)
                    {
                        if (current != null)
                        {
                            bound = upper;
                            if (verify)
                                break compareBounds;
                            if (bound != null)
                                break bothPresent;
                        }
                        current = lower;
                    }
                    if (!verify)
                    {
                        if (current == null)
                        {
                            current = upper;
                            if (!verify)
                            {
                                if (current != null)
                                {
                                    // only the upper limit is set
                                    if (((Comparable) upper).compareTo(key) < 0)
                                    {
                                        // With only an upper limit, upper c and key e give [c,e],
                                        // while key a gives [a,c].
                                        this.setPair(upper, key);
                                        if (!verify)
                                            break done;
                                        BaseObject.verbose = !BaseObject.verbose;
                                    }
                                    this.setPair(key, upper);
                                    if (!verify)
                                        break done;
                                }
                                current = lower;
                            }
                        }
                        else
                        {
                            current = lower;
                        }
                    }
                    noLimits:
                    {
                        if (!verify)
                        {
                            if (current == null)
                                break noLimits;
                            current = upper;
                        }
                        if (!verify)
                        {
                            if (current != null)
                                break noLimits;
                            current = lower;
                        }
                        // only the lower limit is set
                        if (((Comparable) current).compareTo(key) > 0)
                        {
                            // With only a lower limit, lower c and key a give [a,c], while key e
                            // gives [c,e].
                            this.setPair(key, lower);
                            if (!verify)
                                break done;
                        }
                        this.setPair(lower, key);
                        if (!verify)
                            break done;
                    }
                    // With neither limit set, as right after reset, the range becomes just the
                    // key.
                    this.setPair(key, key);
                    if (!verify)
                        break done;
                }
                bound = lower;
            }
            // Both limits set: a key below lower replaces lower, a key above upper replaces upper,
            // and a key inside leaves LIMITS alone and returns false. With [c,f], a gives [a,f], h
            // gives [c,h], and d changes nothing.
            int result = ((Comparable) bound).compareTo(key);
            if (!verify)
            {
                if (result > 0)
                {
                    this.setPair(key, upper);
                    if (!verify)
                        break done;
                }
                result = ((Comparable) upper).compareTo(key);
            }
            if (!verify)
            {
                if (result < 0)
                {
                    this.setPair(lower, key);
                    if (verify)
                    {
                        result = 0;
                        changed = result;
                    }
                }
                else
                {
                    result = 0;
                    changed = result;
                }
            }
            else
            {
                changed = result;
            }
        }
        int flag = changed;
        if (!verify)
        {
            if (flag != 0)
            {
                // Only a changed range is passed up, and only to a SortNode parent. The parent's
                // own result is not used.
                TreeNode parentNode = this.getTreeParent();
                flag = parentNode instanceof SortNode ? 1 : 0;
                if (verify)
                    return (flag & 1) != 0;
                if (flag != 0)
                    ((SortNode) parentNode).extendLimits(key);
            }
            flag = changed;
        }
        return (flag & 1) != 0;
    }

    protected PdfValue getUpperLimit ()
        throws PdfException, IOException
    {
        PdfArray val1 = (PdfArray) this.getObject(PdfNames.LIMITS);
        PdfValue result = val1;

        if (!SortNodeBase.verifyMode)
        {
            // Null when LIMITS is absent or does not hold exactly two entries.
            if (val1 == null)
                return null;
            if (val1.size() != 2)
                return null;
            result = val1.get(1);
        }
        return result;
    }

    protected PdfValue getLowerLimit ()
        throws PdfException, IOException
    {
        PdfArray val1 = (PdfArray) this.getObject(PdfNames.LIMITS);
        PdfValue result = val1;

        if (!SortNodeBase.verifyMode)
        {
            // Same rules as getUpperLimit, reading entry 0.
            if (val1 == null)
                return null;
            if (val1.size() != 2)
                return null;
            result = val1.get(0);
        }
        return result;
    }

    public TreeNode getTreeParent ()
    {
        return this.parent;
    }

    public void reset ()
        throws PdfException, IOException
    {
        // Only SortNode implementations get an empty LIMITS array, so a RootNode carries no
        // limits.
        if (SortNodeBase.verifyMode || (this instanceof SortNode))
            this.put(PdfNames.LIMITS, new PdfArray());
    }

    /**
     * Rewrites the existing LIMITS array in place as [low, high]. The array must already be
     * present, which reset ensures for SortNode instances.
     */
    protected void setPair (final PdfValue low, final PdfValue high)
        throws PdfException, IOException
    {
        PdfArray val7 = (PdfArray) this.getObject(PdfNames.LIMITS);
        val7.clear();
        val7.add(low);
        val7.add(high);
    }

    public void setTreeParent (final TreeNode parent)
    {
        this.parent = parent;
    }
}

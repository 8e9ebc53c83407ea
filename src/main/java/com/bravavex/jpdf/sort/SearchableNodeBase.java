/*
 * Gives tree nodes that own a KIDS array their search and insertion. findNode walks the kids from
 * the highest index down to pick where a key belongs. insertNode walks them the same way to keep
 * the kids ordered by non-overlapping key ranges, and it recurses into an intermediate kid whose
 * range holds both of the new node's keys. Each fetched kid is linked back to this node with
 * setTreeParent. After an insert, the new node's keys go to extendLimits when this node is a
 * SortNode, which widens its LIMITS and those of SortNode ancestors.
 */
package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public abstract class SearchableNodeBase
    extends SortNodeBase implements NodeAccess
{
    /**
     * Messages for the three PdfException cases in insertNode. Index 0 is for a leaf kid
     * overlapping the new node, 1 for an intermediate kid overlapping it without holding both its
     * keys, and 2 for a leaf kid holding both keys.
     */
    private static final String[] errorMessages;

    /**
     * Runs once at class load, so errorMessages is filled before insertNode can throw.
     */
    static
    {
        String[] messages = new String[3];
        char[] chars = "".toCharArray();
        int length = chars.length;

        for (int i = 0; length > i; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 20;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        messages[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;

        for (int i = 0; length > i; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 20;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        messages[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;

        for (int i = 0; length > i; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 20;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        messages[2] = (new String(chars)).intern();
        errorMessages = messages;
    }

    SearchableNodeBase ()
    {
        super();
    }

    SearchableNodeBase (SearchableNodeBase other)
    {
        super(other);
    }

    // places the node among the kids, ordered by key range, or hands it to the kid whose range holds it
    public boolean insertNode (SortNodeBase node)
        throws PdfException, IOException
    {
        final boolean verify = SortNodeBase.verifyMode;
        PdfArray kids = this.getKids();
        PdfArray current = kids;

        if (!verify)
        {
            // A node without KIDS is reset first, which also gives a SortNode the empty LIMITS
            // array that updateLimits later fills.
            if (current == null)
            {
                this.reset();
                kids = this.getKids();
            }
            current = kids;
        }

        int count = current.size();

        if (!verify)
        {
            // First kid: it is appended with its parent link, and for a SortNode both of the
            // node's keys are folded into this range. True is returned whatever extendLimits
            // reports.
            if (count == 0)
            {
                node.setTreeParent(this);
                kids.add(node);
                boolean ranged = this instanceof SortNode;
                if (!verify)
                {
                    if (ranged)
                    {
                        ((SortNode) this).extendLimits(((SortNode) node).getLeft());
                        ((SortNode) this).extendLimits(((SortNode) node).getRight());
                    }
                    ranged = true;
                }
                return ranged;
            }
            count = kids.size() - 1;
        }

        // The scan starts at the last kid. A searching value of 1 means the index is checked
        // against 0 before the kid at that index is examined.
        int index = count;
        int searching;
        if (verify)
            searching = 0;
        else
            searching = 1;

        while (true)
        {
            PdfArray target;
            int position;
            if (searching != 0)
            {
                if (index >= 0)
                {
                    searching = 0;
                    continue;
                }
                // The scan went past index 0, so the node is stored at position 0 and false is
                // returned without touching this node's limits.
                target = kids;
                position = 0;
                if (!verify)
                {
                    target.setItem(position, node);
                    return false;
                }
            }
            else
            {
                target = kids;
                position = index;
            }

            // Parent links live only in the Java field, so each kid is re-linked before use. A
            // recursive insertNode into it widens limits upward through this link.
            SortNodeBase child = (SortNodeBase) target.get(position, Defaults.resolver);
            child.setTreeParent(this);
            // An intermediate kid may take the node into its own subtree, while any other kid can
            // only sit next to it.
            int cmp = IntermediateNode.isIntermediate(child) ? 1 : 0;

            nextKid:
            {
                if (!verify)
                {
                    if (cmp != 0)
                    {
                        // compareKey is negative when the key is below the kid's range, positive
                        // when above it and 0 inside it. The node's left key is tested first.
                        int order = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                        if (!verify)
                        {
                            if (order == 0)
                            {
                                order = ((SortNode) child).compareKey(((SortNode) node).getRight());
                                if (!verify)
                                {
                                    // both keys fall within this kid's range
                                    if (order == 0)
                                        return ((NodeAccess) child).insertNode(node);
                                    // Recomputes the left comparison, so order again holds the
                                    // left key's position, which here is 0.
                                    order = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                                }
                            }
                            else
                            {
                                order = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                            }
                        }
                        if (!verify)
                        {
                            // The node starts above this kid, and every kid further right was
                            // passed as lying wholly above it, so it goes at index + 1. With kids
                            // [a,c] and [g,i] and node [d,e], [g,i] is passed and [a,c] gives a
                            // positive result, so the node is set at 1.
                            if (order > 0)
                            {
                                kids.setItem(index + 1, node);
                                // The result is whether extendLimits changed this node's range
                                // with the node's right key, or false when this node is not a
                                // SortNode.
                                boolean ranged = this instanceof SortNode;
                                if (!verify)
                                {
                                    if (ranged)
                                        return ((SortNode) this).extendLimits(((SortNode) node).getRight());
                                    ranged = false;
                                }
                                return ranged;
                            }
                            order = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                        }
                        if (!verify)
                        {
                            // Left key at or below the kid's range: if the right key is not wholly
                            // below it, the ranges overlap and errorMessages[1] is thrown. Both
                            // keys inside the range were already handled by the recursion.
                            if (order <= 0)
                            {
                                order = ((SortNode) child).compareKey(((SortNode) node).getRight());
                                if (!verify)
                                {
                                    if (order >= 0)
                                        throw new PdfException(SearchableNodeBase.errorMessages[1]);
                                    // order takes the index, so the next check only asks whether
                                    // the scan has reached kid 0.
                                    order = index;
                                }
                            }
                            else
                            {
                                order = index;
                            }
                        }
                        if (!verify)
                        {
                            // Not yet at kid 0, so the scan moves one kid left.
                            if (order != 0)
                                break nextKid;
                            order = ((SortNode) child).compareKey(((SortNode) node).getRight());
                        }
                        if (!verify)
                        {
                            if (order >= 0)
                                break nextKid;
                            // At kid 0 with the node wholly below it, the node takes position 0.
                            // For a SortNode only the node's left key is passed to extendLimits,
                            // and true is returned.
                            kids.setItem(index, node);
                            order = this instanceof SortNode ? 1 : 0;
                        }
                        if (!verify)
                        {
                            if (order != 0)
                                ((SortNode) this).extendLimits(((SortNode) node).getLeft());
                            order = 1;
                        }
                        return order != 0;
                    }
                    // Leaf kid: the same placement rules apply, except that a node with both keys
                    // inside this kid's range is rejected instead of being passed down.
                    cmp = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                }
                if (!verify)
                {
                    if (cmp == 0)
                    {
                        cmp = ((SortNode) child).compareKey(((SortNode) node).getRight());
                        if (!verify)
                        {
                            // Both keys fall inside a leaf kid's range, so the node cannot be
                            // placed.
                            if (cmp == 0)
                                throw new PdfException(SearchableNodeBase.errorMessages[2]);
                            cmp = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                        }
                    }
                    else
                    {
                        cmp = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                    }
                }
                if (!verify)
                {
                    // As with intermediate kids, the node starts above this kid, so it follows it
                    // at index + 1.
                    if (cmp > 0)
                    {
                        kids.setItem(index + 1, node);
                        boolean ranged = this instanceof SortNode;
                        if (!verify)
                        {
                            if (ranged)
                                return ((SortNode) this).extendLimits(((SortNode) node).getRight());
                            ranged = false;
                        }
                        return ranged;
                    }
                    cmp = ((SortNode) child).compareKey(((SortNode) node).getLeft());
                }
                if (!verify)
                {
                    if (cmp <= 0)
                    {
                        cmp = ((SortNode) child).compareKey(((SortNode) node).getRight());
                        if (!verify)
                        {
                            // Any overlap with a leaf kid's range is refused with
                            // errorMessages[0].
                            if (cmp >= 0)
                                throw new PdfException(SearchableNodeBase.errorMessages[0]);
                            cmp = index;
                        }
                    }
                    else
                    {
                        cmp = index;
                    }
                }
                if (!verify)
                {
                    if (cmp != 0)
                        break nextKid;
                    cmp = ((SortNode) child).compareKey(((SortNode) node).getRight());
                }
                if (!verify)
                {
                    if (cmp >= 0)
                        break nextKid;
                    // Kid 0 lies wholly above the node, so the node goes first.
                    kids.setItem(index, node);
                    cmp = this instanceof SortNode ? 1 : 0;
                }
                if (!verify)
                {
                    if (cmp != 0)
                        ((SortNode) this).extendLimits(((SortNode) node).getLeft());
                    cmp = 1;
                }
                return cmp != 0;
            }

            // The kid at this index lay wholly above the node, so the scan steps left.
            --index;
            searching = 1;
        }
    }

    /**
     * Same backward scan as RootNode.findNode. It picks the rightmost kid whose compareKey(key) is
     * not negative, returns it if FlaggedSortedMap.isFlagged accepts it, and otherwise continues
     * inside it.
     */
    public SortedMap findNode (PdfValue key)
        throws PdfException, IOException
    {
        final boolean verify = SortNodeBase.verifyMode;
        PdfArray kids = this.getKids();
        SortNodeBase found = null;
        int max = kids.size() - 1;
        SortNodeBase match;

        while (true)
        {
            SortNodeBase current;
            if (max < 0)
            {
                // No kid starts at or below the key, so kid 0 is used. An empty KIDS array yields
                // null.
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
                found = (SortNodeBase) kids.get(max, Defaults.resolver);
                found.setTreeParent(this);
                current = found;
            }

            int comp = ((SortNode) current).compareKey(key);

            if (!verify)
            {
                if (comp < 0)
                {
                    --max;
                    continue;
                }
                match = found;
                if (verify)
                    break;
                comp = FlaggedSortedMap.isFlagged(match) ? 1 : 0;
            }

            if (comp != 0)
                return (SortedMap) found;

            match = found;
            break;
        }
        return ((NodeAccess) match).findNode(key);
    }

    /**
     * Returns kid ix with its parent link set, or null when there is no KIDS entry. ix goes to
     * PdfArray.get unchecked.
     */
    public SortNodeBase getNode (int ix)
        throws PdfException, IOException
    {
        PdfArray val2 = this.getKids();
        PdfValue value = val2;

        if (!SortNodeBase.verifyMode)
        {
            if (val2 == null)
                return null;
            value = val2.get(ix, Defaults.resolver);
        }

        SortNodeBase node = (SortNodeBase) value;
        node.setTreeParent(this);

        return node;
    }

    private PdfArray getKids ()
        throws PdfException, IOException
    {
        return (PdfArray) this.getObject(PdfNames.KIDS);
    }

    /**
     * Returns 0 for a node that has no KIDS yet, as before its first reset.
     */
    public int size ()
        throws PdfException, IOException
    {
        PdfArray val1 = this.getKids();

        if ((!SortNodeBase.verifyMode) && (val1 == null))
            return 0;

        return val1.size();
    }

    /**
     * After the base class resets LIMITS, any existing KIDS entry is replaced by an empty array.
     */
    public void reset ()
        throws PdfException, IOException
    {
        super.reset();
        this.put(PdfNames.KIDS, new PdfArray());
    }
}

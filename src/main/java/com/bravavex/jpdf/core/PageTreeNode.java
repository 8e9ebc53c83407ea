/*
 * Models a node of the page tree: a dictionary typed Pages with Count, Kids and Parent entries.
 * getParentNode links each node to its ancestor; getFontCache uses that link to inherit Resources
 * from the nearest ancestor that has them, and updateCount uses it to carry a page-count change up
 * toward the root. Its type code, 269, has no bit 10, so PdfStream.isExternal rejects it.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;

import java.io.IOException;

public final class PageTreeNode extends PdfDictionary4 {
    public static final boolean isPageTreeNode(PdfValue object) {
        final int code = object.getTypeCode();
        return code == (1 << 8 ^ 1 << 3 ^ 1 << 2 ^ 1 << 0);
    }

    public PageTreeNode() throws IOException, PdfException { setType(PdfNames.Pages); }

    public PageTreeNode(final PageTreeNode node) {
        super(node);
    }

    public PdfValue copy() {
        return new PageTreeNode(this);
    }

    public int getCount() throws PdfException, IOException {
        return ((PdfNumber) getObject(PdfNames.Count)).intValue();
    }

    public PdfArray getKids() throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.Kids);
    }

    public PageTreeNode getParentNode() throws PdfException, IOException {
        final PdfValue value = resolveObject(PdfNames.Parent, Defaults.PAGE_TREE_NODE);

        // An absent Parent entry and a PDF null both mark a root node.
        return (PageTreeNode) (value == null || PdfNull.isNull(value) ? null : value);
    }

    public PageDictionary getFontCache() throws IOException, PdfException {
        PageDictionary pageDict = (PageDictionary) resolveObject(PdfNames.Resources, Defaults.PAGE_DICTIONARY);
        if (pageDict != null)
            return pageDict;
        else {
	        // The node's own Resources take precedence; otherwise the lookup recurses upward and
	        // gives null only when no ancestor has Resources.
	        PageTreeNode nodeParent = getParentNode();
	        return nodeParent == null ? null : nodeParent.getFontCache();
        }
    }

    public final int getTypeCode() { return 1 << 8 ^ 1 << 3 ^ 1 << 2 ^ 1 << 0; }

    public boolean hasParent() {
        return hasKey(PdfNames.Parent);
    }

    public void updateCount(final int changedBy) throws PdfException, IOException {
        setCount(getCount() + changedBy);

        PageTreeNode object = this;
        // With PdfObject.flags at 0 the change climbs the Parent chain: a node with Count 3 whose
        // parent has Count 10 ends at 5 and 12 after updateCount(2), stopping at the node without
        // Parent.
        if (PdfObject.flags == 0)
            if (!object.hasParent()) {
                return;
            }
            else {
                object = getParentNode();
            }
        object.updateCount(changedBy);
    }

    public void setCount(int count) throws PdfException, IOException {
        put(PdfNames.Count, new PdfNumber(count));
    }

    public void setKids(final PdfArray children) throws PdfException, IOException {
        put(PdfNames.Kids, children);
    }

    public void setParentNode(final PageTreeNode parent) throws PdfException, IOException {
        put(PdfNames.Parent, parent);
    }
}

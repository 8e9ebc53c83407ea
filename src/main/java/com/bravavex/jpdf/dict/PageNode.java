/*
 * Base page-tree node: a PdfDictionary4 with type code 2304 that links to its parent through the
 * NEXT entry, which setParent writes, hasParent tests and getParent3 resolves. resolveInherited
 * attaches the node to a target document and, for a node from a different document, resolves its
 * parent the same way. The public static strictMode flag is shared with PageLeaf and changes which
 * branches their checks and resolution take.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public class PageNode extends PdfDictionary4 {
    /**
     * Read at each call rather than stored per node, so setting it affects every node at once;
     * several methods copy it into a local _trace first.
     */
    public static boolean strictMode;

    /**
     * Outside strict mode the type code is masked with 2048: 2304 & 2048 = 2048 for a PageNode and
     * 2305 & 2048 = 2048 for a PageLeaf, so both pass.
     */
    public static boolean checkFlags(PdfValue value) {
        int code = value.getTypeCode() & 2048;
        if (strictMode) {
            code &= 1;
        }
        return (code != 0);
    }

    public PageNode() {
    }

    public PageNode(PdfDictionary4 parent) {
        super(parent);
    }

    public PdfValue copy() {
        return new PageNode(this);
    }

    /**
     * attach(doc, true) yields the node for doc. Outside strict mode, when this node has a
     * reference and its document id differs from doc's, the NEXT parent is resolved recursively
     * and set on the attached node. The recursion climbs until a node lacks NEXT or fails those
     * conditions. Strict mode returns this.
     */
    public PageNode resolveInherited(PdfDocument doc) throws PdfException, IOException {
        boolean _trace = strictMode;
        PageNode pageNode = (PageNode)attach(doc, true);
        if (!_trace && this.getReference() != null) {
            if (_trace ||
                    getDocument().getDocumentId().compareTo(doc.getDocumentId()) != 0) {
                if (_trace || hasParent()) {
                    PageNode parent = getParent3();
                    pageNode.setParent(parent.resolveInherited(doc));
                }
            }
        }
        return _trace ? this : pageNode;
    }

    public PageNode getParent3() throws PdfException, IOException {
        return (PageNode)resolveObject(PdfNames.NEXT, Defaults.PARENT);
    }

    public int getTypeCode() {
        return 2304;
    }

    public boolean hasParent() {
        return hasKey(PdfNames.NEXT);
    }

    public void init() throws PdfException, IOException {
        setType(PdfNames.PAGE_NODE);
    }

    /**
     * Stores the resources name under key S; protected so PageLeaf.init can set LEAF_RESOURCES.
     */
    protected void setResources(PdfName resources) throws PdfException, IOException {
        put(PdfNames.S, resources);
    }

    public void setParent(PageNode parent) throws PdfException, IOException {
        put(PdfNames.NEXT, parent);
    }
}

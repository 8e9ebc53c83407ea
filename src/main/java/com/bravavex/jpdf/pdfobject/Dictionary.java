package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * An outline item (bookmark): a title and its links to the parent, the siblings and the
 * children in the outline tree.
 */
public class Dictionary extends PdfDictionary4 {

    /** Control flag of the outline classes; always false. */
    public static boolean checksDisabled;

    static final PdfName TITLE = PdfName.of("/Title");
    static final PdfName PARENT = PdfName.of("/Parent");
    static final PdfName PREV = PdfName.of("/Prev");
    static final PdfName NEXT = PdfName.of("/Next");
    static final PdfName FIRST = PdfName.of("/First");
    static final PdfName LAST = PdfName.of("/Last");
    static final PdfName COUNT = PdfName.of("/Count");

    public Dictionary() {
    }

    public Dictionary(Dictionary other) {
        super(other);
    }

    public PdfValue copy() {
        return new Dictionary(this);
    }

    /**
     * @return this item when it belongs to the document, else its copy added to the document
     */
    public Dictionary resolve(PdfDocument doc) throws PdfException, IOException {
        return (Dictionary) attach(doc, true);
    }

    public String getName() throws PdfException, IOException {
        PdfValue title = getObject(TITLE);
        return title == null ? null : title.toString();
    }

    public void setName(String name) throws PdfException, IOException {
        put(TITLE, new PdfString(name));
    }

    /**
     * @return whether a next sibling follows this item
     */
    public boolean isCollection() {
        return hasKey(NEXT);
    }

    /**
     * Shows the children of this item open or closed: the sign of its count.
     */
    public void setFlag(boolean open) throws PdfException, IOException {
        int count = Math.abs(getCount(this));
        put(COUNT, new PdfNumber(open ? count : -count));
    }

    public Dictionary getChild() throws PdfException, IOException {
        return getFirstChild();
    }

    public Dictionary getFirstChild() throws PdfException, IOException {
        return item(FIRST);
    }

    public Dictionary getLastChild() throws PdfException, IOException {
        return item(LAST);
    }

    public Dictionary getNextSibling() throws PdfException, IOException {
        return item(NEXT);
    }

    public Dictionary getPrevSibling() throws PdfException, IOException {
        return item(PREV);
    }

    /**
     * @return the parent item, or null for a top-level item
     */
    public Dictionary getParentItem() throws PdfException, IOException {
        return item(PARENT);
    }

    /**
     * Links the item after this one, under the same parent.
     */
    public void setNext(Dictionary next) throws PdfException, IOException {
        Dictionary after = getNextSibling();
        put(NEXT, next);
        if (next == null)
            return;
        next.put(PREV, this);
        if (after != null) { // the item goes between this one and its old next sibling
            next.put(NEXT, after);
            after.put(PREV, next);
        }
        linkToParent(next, LAST);
    }

    /**
     * Links the item before this one, under the same parent.
     */
    public void setPrevious(Dictionary previous) throws PdfException, IOException {
        Dictionary before = getPrevSibling();
        put(PREV, previous);
        if (previous == null)
            return;
        previous.put(NEXT, this);
        if (before != null) { // the item goes between this one and its old previous sibling
            previous.put(PREV, before);
            before.put(NEXT, previous);
        }
        linkToParent(previous, FIRST);
    }

    // the new sibling gets this item's parent; it becomes the parent's first or last item
    // when this one was
    private void linkToParent(Dictionary sibling, PdfName end) throws PdfException, IOException {
        PdfValue parent = getObject(PARENT);
        if (!(parent instanceof PdfDictionary4))
            return;
        PdfDictionary4 parentItem = (PdfDictionary4) parent;
        sibling.put(PARENT, parentItem);
        PdfValue endItem = parentItem.getObject(end);
        if (endItem == null || endItem.getReference() == null
                || endItem.getReference().equals(getReference()))
            parentItem.put(end, sibling);
        int count = getCount(parentItem);
        parentItem.put(COUNT, new PdfNumber(count < 0 ? count - 1 : count + 1));
    }

    static int getCount(PdfDictionary4 dict) throws PdfException, IOException {
        PdfValue count = dict.getObject(COUNT);
        return PdfNumber.isNumber(count) ? ((PdfNumber) count).intValue() : 0;
    }

    private Dictionary item(PdfName key) throws PdfException, IOException {
        PdfValue value = resolveObject(key, Defaults.PATTERN);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }
}

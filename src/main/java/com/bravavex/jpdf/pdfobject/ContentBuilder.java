package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * The outline dictionary of a document: the root of its outline items (bookmarks).
 */
public final class ContentBuilder extends PdfDictionary4 {

    public ContentBuilder() {
    }

    public ContentBuilder(ContentBuilder other) {
        super(other);
    }

    public PdfValue copy() {
        return new ContentBuilder(this);
    }

    /**
     * Makes this an empty outline dictionary.
     */
    public void openOutputStream() throws PdfException, IOException {
        setType(PdfNames.Outlines);
        put(Dictionary.COUNT, new PdfNumber(0));
    }

    /**
     * @return the first top-level item
     */
    public Dictionary getRoot() throws PdfException, IOException {
        PdfValue first = resolveObject(Dictionary.FIRST, Defaults.PATTERN);
        return first instanceof Dictionary ? (Dictionary) first : null;
    }

    /**
     * @return the count of open items
     */
    public int getFlags() throws PdfException, IOException {
        return Dictionary.getCount(this);
    }

    /**
     * Adds the item as the last top-level item.
     *
     * @param foreign whether the item comes from another document
     */
    public void addChild(Dictionary item, boolean foreign) throws PdfException, IOException {
        if (foreign)
            item = item.resolve(getValue2());
        PdfValue last = resolveObject(Dictionary.LAST, Defaults.PATTERN);
        item.put(Dictionary.PARENT, this);
        if (last instanceof Dictionary) {
            ((Dictionary) last).put(Dictionary.NEXT, item);
            item.put(Dictionary.PREV, last);
        } else {
            put(Dictionary.FIRST, item);
        }
        put(Dictionary.LAST, item);
        put(Dictionary.COUNT, new PdfNumber(getFlags() + 1));
    }
}

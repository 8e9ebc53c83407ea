package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfDictionary2;

import java.io.IOException;

/**
 *  Objects that use this interface make it possible to iterate
 * pages that belong to a document.
 *
 * @see com.bravavex.jpdf.merge.ArrayPageSource
 * @see com.bravavex.jpdf.merge.RangePageSource
 */
public interface PageSource {

    public PdfDocument getDocument();

    public int getPageCount();

    public PdfDictionary2 getPage(int i) throws IOException, PdfException;

    public int pageNumberAt(int i);
}

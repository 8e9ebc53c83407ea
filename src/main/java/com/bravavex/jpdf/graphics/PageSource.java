/*
 * Contract for reading and writing a PageDictionary tied to a PdfDocument, and for looking up a
 * value by two PdfNames; only getValue2 declares no checked exceptions.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public interface PageSource {
    PdfDocument getValue2();

    void writePage(final PageDictionary page) throws IOException, PdfException;

    PageDictionary readPage() throws IOException, PdfException;

    PdfValue extract(final PdfName sourceStream, final PdfName streamKey) throws IOException, PdfException;
}

/*
 * Loads source pages by mapping an index to a 1-based page number through the subclass's
 * pageNumberAt. It keeps the last page it returned in currentPage, so a request for an adjacent
 * page steps along the page chain instead of reloading from the catalog.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfDictionary2;

import java.io.IOException;

abstract public class AbstractPageSource implements PageSource {
    protected PdfDocument document = null;
    protected PdfDictionary2 currentPage = null;

    AbstractPageSource(PdfDocument document) {
        this.document = document;
    }

    public PdfDocument getDocument() {
        return document;
    }

    /**
     * With the static flag clear, after page 4 a request for page 5 uses getNextPage and page 3
     * uses getPreviousPage, while page 4 or page 9 reloads from the catalog. Numbers below 1 or
     * above the document's page count give null.
     */
    public PdfDictionary2 getPage(int i) throws IOException, PdfException {
        boolean chk = enabled;
        int i2 = pageNumberAt(i);
        int last = 1;

        if (!chk) {
            if (i2 < 1) return null;
            last = document.getNumberOfPages();
        }

        if (i2 <= last) {

            if (chk || currentPage == null) {
                currentPage = document.loadCatalog(true).getPage(i2);
                if (!chk) return currentPage;
            }

            // step to a neighbouring page instead of loading it again
            int neighbour = currentPage.getPageNumber() + 1;
            if (!chk) {
                if (i2 == neighbour) {
                    currentPage = currentPage.getNextPage();
                    return currentPage;
                }
                neighbour = currentPage.getPageNumber() - 1;
            }
            if (i2 == neighbour) {
                currentPage = currentPage.getPreviousPage();
                if (chk) currentPage = document.loadCatalog(true).getPage(i2);

                return currentPage;
            }

            currentPage = document.loadCatalog(true).getPage(i2);
            return currentPage;

        }
        return null;
    }

    public abstract int getPageCount();

    public abstract int pageNumberAt(int i);

	public static boolean enabled;
}

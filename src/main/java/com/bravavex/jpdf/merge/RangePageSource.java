/*
 * Maps index i to page firstPage + i - 1, so firstPage 5 gives page 6 at index 2; the count is
 * fixed at 1.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.core.PdfDocument;

public class RangePageSource extends AbstractPageSource {
    int firstPage = -1;

    public RangePageSource(PdfDocument doc, int firstPage) {
        super(doc);
        this.firstPage = firstPage;
    }

    public int getPageCount() {
        return 1;
    }

    public int pageNumberAt(int i) {
        return firstPage + i  - 1;
    }
}

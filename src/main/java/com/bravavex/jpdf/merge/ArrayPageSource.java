/*
 * Takes page numbers from an array by position; an index past the end yields -1, which getPage
 * turns into null.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.core.PdfDocument;

public class ArrayPageSource extends AbstractPageSource {
    int[] pageNumbers = null;

    public ArrayPageSource(PdfDocument doc, int[] pageNumbers) {
        super(doc);

        this.pageNumbers = pageNumbers;

    }

    public int getPageCount() {
        return pageNumbers.length;
    }

    public int pageNumberAt(int i) {
        if (enabled) {
            return i;
        }
        if (i >= pageNumbers.length) {
            return -1;
        }
        return pageNumbers[i];
    }
}

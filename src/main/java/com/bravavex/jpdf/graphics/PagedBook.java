package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A Book holding one page for every page index the given printable accepts.
 * Each page's printable is handed out wrapped in a PagePrintable.
 */
public final class PagedBook extends Book {
    /**
     * Prints the printable into a scratch graphics context page by page and
     * appends a page for every index until the printable reports no more pages.
     */
    public PagedBook(final Printable painter, final PageFormat pageFormat) {
        super();

        // Drawing goes to a 1x1 scratch image and is thrown away. Only the returned status
        // matters.
        final Graphics graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        for (int i = 0; true; ++i) {
            // Starting at NO_SUCH_PAGE lets a PrinterException end the counting.
            int status = Printable.NO_SUCH_PAGE;
            try {
                status = painter.print(graphics, pageFormat, i);
                if (status == Printable.PAGE_EXISTS)
                    append(painter, pageFormat);

            } catch (PrinterException ex) {
                ex.printStackTrace();
            }
            // Counting stops at the first index that is not PAGE_EXISTS. A printable that never
            // reports otherwise keeps this loop running.
            if (status != Printable.PAGE_EXISTS) {
                graphics.dispose();
                return;
            }
        }
    }

    public Printable getPrintable(int index) throws IndexOutOfBoundsException {
        final Printable found = super.getPrintable(index);
        // Every call makes a new wrapper carrying the page index.
        return new PagePrintable(found, index);
    }
}

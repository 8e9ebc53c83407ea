package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * One page of a printable: prints the wrapped printable's page at its index,
 * whatever page index it is asked for.
 */
final class PagePrintable implements Printable {
    private final Printable printable;
    private final int index;

    PagePrintable(Printable printable, int index) {
        this.printable = printable;
        this.index = index;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return printable.print(graphics, pageFormat, index);
    }
}

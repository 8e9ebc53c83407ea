package com.bravavex.jpdf.gui.view.print;

import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.render.GraphicsPageRenderer;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints one page of a document: the page is drawn at the origin of the
 * imageable area of the printer's page.
 */
public class PagePrintable implements Printable {

    private final PdfDictionary2 page;

    public PagePrintable(PdfDictionary2 page) {
        this.page = page;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.translate(format.getImageableX(), format.getImageableY());
            new GraphicsPageRenderer(new RenderOptions(false), g).renderPage(new LayoutFlags(page, null));
        } finally {
            g.dispose();
        }
        return PAGE_EXISTS;
    }
}

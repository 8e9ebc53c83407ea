package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image2.PixelImage;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PageRenderer
{
    /**
     * Renders the entire page at the given point of the specified image.
     */
    public static void renderPageAt(PdfDocument pdfdocument, int pageIndex, PixelImage pimage, int x, int y)
        throws IOException, PdfException
    {
        renderPage(pdfdocument, pageIndex, pimage, AffineTransform.getTranslateInstance(x, y));
    }

    /**
     * Renders the page as if drawn by the given transformation to the image.
     */
    public static void renderPage(PdfDocument pdfdocument, int pageIndex, PixelImage pimage, AffineTransform at)
        throws IOException, PdfException
    {
        pdfdocument.getRenderer().render(pageIndex, pimage, at);
    }
}

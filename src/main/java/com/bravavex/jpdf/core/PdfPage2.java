/*
 * Page dictionary with type code 34051 that hands out content readers and writers, a graphics
 * context, and a page format built from its rectangle. The getFontCache method creates and stores
 * a default page dictionary when none exists, so drawing always has one to work on. Resource
 * lookups in extract check the page's own dictionary first, then the PageSource set by
 * applySettings(PageSource), which is the only state the methods share.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.graphics.PageModel;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.PaperSize;
import com.bravavex.jpdf.objects.PrintGraphics;

import java.awt.print.PageFormat;
import java.io.IOException;

public final class PdfPage2 extends PdfDictionary3 implements DictionaryObject,
        PageModel
{
    /**
     * Fallback for extract. It stays null until applySettings(PageSource) is called, and while
     * null a lookup that misses returns null.
     */
    private PageSource pageSource;
    private static final String ERROR_MESSAGE;


    public static final boolean isPageObject(PdfValue value)
    {
        return value.getTypeCode() == 34051;
    }


    public PdfPage2()
    {
    }


    public PdfPage2(PdfDictionary4 dictionary4, ByteArrayBuilder cachedBytes)
    {
        super(dictionary4, cachedBytes);
    }


    public PdfPage2(PdfDictionary3 dictionary)
    {
        super(dictionary);
    }


    public void applySettings(Annotation annotation)
    throws PdfException
    {
        // Always fails, so annotation settings are never applied through this type.
        throw new PdfException(ERROR_MESSAGE);
    }


    public PdfValue copy()
    {
        return new PdfPage2(this);
    }


    public PdfArray readStream()
    {
        return null;
    }


    public ContentReader getContentReader()
    throws IOException, PdfException
    {
        return new ContentReader(this);
    }


    public ContentWriter getCatalog()
    throws IOException, PdfException
    {
        return new ContentWriter(this);
    }


    public PrintGraphics getFontCache()
    throws IOException, PdfException
    {
        PageDictionary page = readPage();
        // The new dictionary gets its defaults, goes to flushObject, and is saved with writePage
        // before PdfGraphics receives it, so later calls read the same dictionary.
        if (page == null)
        {
            page = new PageDictionary();
            page.addDefaults();
            getValue2().flushObject(page);
            writePage(page);
        }

        PdfGraphics gs = new PdfGraphics(page, true);
        gs.setPage(this);

        return gs;
    }


    public PageFormat getPageFormat()
    throws PdfException, IOException
    {
        PdfRectangle rect = getChildren();
        // Width is right minus left and height is top minus bottom, with all four margins zero;
        // for example a box of 0 0 612 792 gives a 612 by 792 format.
        return new PaperSize(rect.getWidth(), rect.getHeight(), 0.0F, 0.0F, 0.0F, 0.0F);
    }


    public PdfValue extract(PdfName captionName, PdfName itemName)
    throws IOException, PdfException
    {
        PdfValue result = null;

        PdfDictionary4 dict;

        //  Look up in own resources  //

        if ((dict = readPage()) != null)
        {
            // The entry under captionName is cast to PdfDictionary4, so an entry of another type
            // throws ClassCastException; a missing entry falls through to the page source.
            dict = (PdfDictionary4)dict.getObject(captionName);
            if (dict != null)
            {
                result = dict.getObject(itemName);
                if (result != null) return result;
            }
        }

        //  Fall back to the page source  //

        if (this.pageSource != null)
            return this.pageSource.extract(captionName, itemName);

        return null;
    }


    public final int getTypeCode()
    {
        return 34051;
    }


    public void updateFilterChain()
    throws PdfException, IOException
    {
        // The superclass runs first; the parent name is set after it and PARENT is then put with
        // null.
        super.updateFilterChain();

        setParentName(PdfNames.Gc);

        put(PdfNames.PARENT, (PdfValue) null);
    }


    public boolean isFinished()
    {
        // Counts as finished when getData() has length zero or less.
        return getData().length() <= 0;
    }


    public void setStream(PdfArray stream)
    {
    }


    public void setRotation(int degrees)
    throws PdfException, IOException
    {
        put(PdfNames.FORM_TYPE, new PdfNumber(degrees));
    }


    public void applySettings(PageSource storage)
    {
        this.pageSource = storage;
    }



    //  Static initializer: decodes the message text.  //

    static
    {
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5, and the
        // result is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:  key = 71;  break;
                case 1:  key = 39;  break;
                case 2:  key = 107; break;
                case 3:  key = 38;  break;
                default: key = 100; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        ERROR_MESSAGE = new String(chars).intern();
    }
}

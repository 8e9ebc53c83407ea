package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.graphics.PageModel;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.PaperSize;
import com.bravavex.jpdf.objects.PrintGraphics;
import com.bravavex.jpdf.objects.PrintOptions2;
import com.bravavex.jpdf.render.GraphicsPageRenderer;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Vector;

/**
 * The /Page leaf of the page tree: one page with its boxes, rotation,
 * resources and content streams (inherited entries are looked up in the
 * ancestors), and its one-based position as found by the page tree.
 */
public final class PdfDictionary2 extends PdfDictionary4 implements DictionaryObject, PageModel
{
    // PdfNames has no constants for these two page keys yet
    private static final PdfName CONTENTS = PdfName.of("/Contents");
    private static final PdfName ANNOTS = PdfName.of("/Annots");

    private int pageNumber;

    public static final boolean isPage(PdfValue value)
    {
        return value.getTypeCode() == 262;
    }

    public PdfDictionary2() throws PdfException, IOException
    {
        setType(PdfNames.Page);
    }

    public PdfDictionary2(PdfDictionary2 page)
    {
        super(page);
        pageNumber = page.pageNumber;
    }

    public PdfValue copy()
    {
        return new PdfDictionary2(this);
    }

    public final int getTypeCode()
    {
        return 262;
    }

    public PageTreeNode getParentNode() throws PdfException, IOException
    {
        PdfValue value = resolveObject(PdfNames.Parent, Defaults.PAGE_TREE_NODE);
        return (PageTreeNode) (value == null || PdfNull.isNull(value) ? null : value);
    }

    public void setParentNode(PageTreeNode parent) throws PdfException, IOException
    {
        put(PdfNames.Parent, parent);
    }

    /** Returns the one-based position of this page, set when the page tree handed it out, else looked up in it. */
    public int getPageNumber()
    {
        if (pageNumber == 0 && getValue2() != null) {
            try {
                pageNumber = getValue2().loadCatalog(true).indexOf(this);
            } catch (PdfException | IOException e) {
                return 0;
            }
        }
        return pageNumber;
    }

    public void setPageNumber(int number)
    {
        pageNumber = number;
    }

    public PdfDictionary2 getNextPage() throws PdfException, IOException
    {
        return getValue2().loadCatalog(true).getAdjacentPage(this, true);
    }

    public PdfDictionary2 getPreviousPage() throws PdfException, IOException
    {
        return getValue2().loadCatalog(true).getAdjacentPage(this, false);
    }

    /** Returns the entry of this page or, if it has none, of the nearest page tree node that has it. */
    public PdfValue getInherited(PdfName key, Defaults defaults) throws PdfException, IOException
    {
        PdfValue value = resolveObject(key, defaults);
        for (PageTreeNode node = getParentNode(); value == null && node != null; node = node.getParentNode())
            value = node.resolveObject(key, defaults);
        return value;
    }

    /** Returns a box of the page (MediaBox, CropBox, ...), inherited from the ancestors. */
    public PdfRectangle getRectangle(PdfName box) throws PdfException, IOException
    {
        PdfValue value = getInherited(box, Defaults.STANDARD);
        if (value == null && PdfNames.CROP_BOX.equals(box))
            return getRectangle(PdfNames.MEDIA_BOX);
        if (value == null || value instanceof PdfRectangle)
            return (PdfRectangle) value;
        PdfArray array = (PdfArray) value;
        return new PdfRectangle((PdfNumber) array.get(0), (PdfNumber) array.get(1), (PdfNumber) array.get(2),
                (PdfNumber) array.get(3));
    }

    public void setRectangle(PdfName box, PdfRectangle rectangle) throws PdfException, IOException
    {
        put(box, rectangle);
    }

    public int getRotation() throws PdfException, IOException
    {
        PdfNumber rotation = (PdfNumber) getInherited(PdfNames.ROTATION, Defaults.STANDARD);
        if (rotation == null)
            return 0;
        int degrees = rotation.intValue() % 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public void setRotation(int degrees) throws PdfException, IOException
    {
        put(PdfNames.ROTATION, new PdfNumber(degrees));
    }

    /** Returns the size of the crop box; a page turned by 90 or 270 degrees is in landscape. */
    public PageFormat getPageFormat() throws PdfException, IOException
    {
        PdfRectangle box = getRectangle(PdfNames.CROP_BOX);
        float width = Math.abs(box.getWidth());
        float height = Math.abs(box.getHeight());
        PageFormat format = new PaperSize(width, height);
        int rotation = getRotation();
        if (rotation == 90)
            format.setOrientation(PageFormat.LANDSCAPE);
        else if (rotation == 270)
            format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
        return format;
    }

    /** Sets the media box to the paper size; a landscape format turns the page. */
    public void setPageFormat(PageFormat format) throws PdfException, IOException
    {
        PdfRectangle box = new PdfRectangle(0, 0, (int) Math.round(format.getPaper().getWidth()),
                (int) Math.round(format.getPaper().getHeight()));
        setRectangle(PdfNames.MEDIA_BOX, box);
        if (format.getOrientation() == PageFormat.LANDSCAPE)
            setRotation(90);
        else if (format.getOrientation() == PageFormat.REVERSE_LANDSCAPE)
            setRotation(270);
        else if (hasKey(PdfNames.ROTATION))
            setRotation(0);
    }

    /** Returns the resources of the page, inherited from the ancestors. */
    public PageDictionary readPage() throws IOException, PdfException
    {
        return (PageDictionary) getInherited(PdfNames.Resources, Defaults.PAGE_DICTIONARY);
    }

    public void writePage(PageDictionary resources) throws IOException, PdfException
    {
        put(PdfNames.Resources, resources);
    }

    /** Returns the entry of the given resource category. */
    public PdfValue extract(PdfName category, PdfName name) throws IOException, PdfException
    {
        PageDictionary resources = readPage();
        if (resources == null)
            return null;
        PdfDictionary4 dict = (PdfDictionary4) resources.getObject(category);
        return dict == null ? null : dict.getObject(name);
    }

    /** Returns the annotations of the page (the page model's objects drawn after its content). */
    public PdfArray readStream() throws PdfException, IOException
    {
        return (PdfArray) getObject(ANNOTS);
    }

    public void setStream(PdfArray annotations) throws PdfException, IOException
    {
        put(ANNOTS, annotations);
    }

    /** Returns the content streams of the page, as an array. */
    public PdfArray readContents() throws PdfException, IOException
    {
        PdfValue contents = getObject(CONTENTS);
        if (contents != null && PdfArray.isArray(contents))
            return (PdfArray) contents;
        PdfArray array = new PdfArray();
        array.setValue(getValue2());
        if (contents != null)
            array.add(contents);
        return array;
    }

    public void writeContents(PdfArray streams) throws PdfException, IOException
    {
        put(CONTENTS, streams);
    }

    /** Opens the decoded content streams of the page one after the other, separated by a line break. */
    public InputStream openInputStream() throws PdfException, IOException
    {
        PdfArray streams = readContents();
        Vector parts = new Vector();
        for (int i = 0; i < streams.size(); i++) {
            PdfValue stream = streams.get(i);
            if (stream instanceof PdfStream) {
                parts.add(((PdfStream) stream).openInputStream());
                parts.add(new ByteArrayInputStream(new byte[] { '\n' }));
            }
        }
        return new SequenceInputStream(parts.elements());
    }

    /**
     * Applies the options a save gives each page: a copy that runs unlicensed
     * (options 2 and 3) marks the page once with the red evaluation cross the
     * viewer draws, as a content stream drawn after the page's own. The document
     * remembers the pages it has marked; nothing in the file decides it.
     */
    public void setOptions(int options) throws PdfException, IOException
    {
        if ((options & 2) == 0 || !getValue2().markedPages.add(getReference()))
            return;
        PdfRectangle box = getRectangle(PdfNames.MEDIA_BOX);
        float left = box.getLeft(), bottom = box.getBottom(), right = box.getRight(), top = box.getTop();
        PdfStream mark = new PdfStream();
        mark.setData(new ByteArrayBuilder().append("q 1 0 0 RG " + left + " " + bottom + " m " + right + " "
                + top + " l " + right + " " + bottom + " m " + left + " " + top + " l S Q"));
        mark.updateLength();
        getValue2().flushObject(mark);
        PdfArray streams = readContents();
        streams.add(mark);
        writeContents(streams);
    }

    public boolean isFinished() throws PdfException, IOException
    {
        return readContents().size() <= 0;
    }

    /** Adds the annotation to the /Annots array of the page. */
    public void applySettings(Annotation annotation) throws PdfException, IOException
    {
        PdfArray annots = (PdfArray) getObject(ANNOTS);
        if (annots == null) {
            annots = new PdfArray();
            put(ANNOTS, annots);
        }
        getValue2().flushObject(annotation);
        annots.add(annotation.getReference());
        annotation.setBorderStyle(this);
    }

    /** Returns the /Annots array of the page, empty if it has none. */
    public PdfArray getAnnotations() throws PdfException, IOException
    {
        PdfArray annots = (PdfArray) getObject(ANNOTS);
        return annots != null ? annots : new PdfArray();
    }

    public ContentReader getContentReader() throws IOException, PdfException
    {
        return new ContentReader(this);
    }

    public ContentWriter getCatalog() throws IOException, PdfException
    {
        return new ContentWriter(this);
    }

    /**
     * Renders this page at 72 dpi into an image, in colour or in gray as the
     * print options say, and adds the image to the list.
     */
    public boolean renderTo(PrintOptions2 options, List images, boolean cached) throws IOException, PdfException
    {
        PageFormat format = getPageFormat();
        BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight()),
                options.isColour() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        new GraphicsPageRenderer(new RenderOptions(cached), g).renderPage(new LayoutFlags(this, null));
        g.dispose();
        return images.add(image);
    }

    /** Returns a graphics that draws on the page, giving it resources if it has none. */
    public PrintGraphics getFontCache() throws IOException, PdfException
    {
        PageDictionary resources = readPage();
        if (resources == null) {
            resources = new PageDictionary();
            resources.addDefaults();
            getValue2().flushObject(resources);
            writePage(resources);
        }
        PdfGraphics graphics = new PdfGraphics(resources, true);
        graphics.setPage(this);
        return graphics;
    }
}

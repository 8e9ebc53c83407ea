/*
 * Implements the Java 2D Graphics API on top of a PDF page. Shapes, text and images go to a
 * PdfGraphics2D renderer, which writes them into the page's content, and each renderer call is
 * handed this object. Transform, clip, paint, stroke, font and hints are kept here. setPage must
 * run before any drawing, because it creates the renderer, sets the clip to the page's imageable
 * area and loads the page matrix as the transform. Copies from create() share the renderer, page
 * and clip Area but get their own transform, and only the instance built from a PageDictionary
 * closes the renderer in dispose().
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.NameTreeAccess;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.EndPathOperator;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.content.StateOperator;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.annotation.WidgetAnnotation;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.dict.PageTreeFactory;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.font.glyph.FontDescriptorFactory;
import com.bravavex.jpdf.font.glyph.PdfFontMetrics;
import com.bravavex.jpdf.forms.AnnotationStyle;
import com.bravavex.jpdf.objects.PrintGraphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

/**
 * Graphics state for one PDF page, turning AWT drawing calls into fillShape, drawImage and
 * drawString calls on a shared renderer; the clip is stored in device space, already multiplied by
 * the transform in force when it was set.
 */
public final class PdfGraphics extends PrintGraphics  {
    /**
     * Current font; starts as defaultFont and is used by drawString(String) when glyph outlines
     * are on.
     */
    Font font;
    private Color background;
    /**
     * Only AlphaComposite values are stored here, since setComposite logs and drops any other
     * Composite while disabled is false.
     */
    AlphaComposite composite;
    /**
     * Clip in device space, or null for no clip; clip() builds a fresh Area instead of changing
     * this one, so copies from create() can share it.
     */
    Area clipArea;
    Paint paint;
    Stroke stroke;
    /**
     * Text stored by drawText; nothing else in this class reads it.
     */
    String label;
    /**
     * Font to PdfName map filled by setFontResource; created on first use and never copied into
     * instances made by create().
     */
    HashMap fontResources;
    /**
     * User-to-device transform; setPage resets it to the page format matrix, and getTransform and
     * setTransform copy it so outside objects never alias it.
     */
    AffineTransform transform;
    /**
     * Page being drawn; set by setPage and needed by drawString, drawRegion and createContext.
     */
    PageModel page;
    private PageDictionary document;
    /**
     * Writer that receives every drawing call; created on the first setPage and shared by all
     * copies from create().
     */
    private PdfGraphics2D renderer;
    private RenderingHints renderingHints;
    private FontRenderContext fontRenderContext;
    private static final Font defaultFont;
    /**
     * Attributes whose changes split drawString(AttributedCharacterIterator) into separately
     * styled runs.
     */
    private static final HashSet textAttributeKeys;
    /**
     * Starting hints copied into the RenderingHints of each instance built from a PageDictionary;
     * it is a public mutable map, so changes to it affect later instances.
     */
    public static final HashMap defaultHints;
    /**
     * Preview flag from the constructor, passed to loadCatalog when a font is opened; while it is
     * false the constructor also calls getCatalog.
     */
    private boolean preview;
    /**
     * One-entry cache for getFontMetrics, matched by font identity and not by equals.
     */
    private PdfFontMetrics cachedMetrics;
    /**
     * Shared flag tested by most methods; while it is false, which is its default, the null, type
     * and bounds checks below take effect.
     */
    public static boolean disabled;
    /**
     * True only for the instance built from a PageDictionary; dispose() closes the renderer only
     * when this is set, so disposing a copy leaves the shared renderer open.
     */
    private boolean ownsRenderer;
    private static final String[] strings;

    static
    {
        // XOR-decode the string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Each entry is decoded char by char with a five-value XOR key that repeats every five
        // positions, then interned.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                case 0:
                    key = 0x50;
                    break;
                case 1:
                    key = 0x44;
                    break;
                case 2:
                    key = 0x11;
                    break;
                case 3:
                    key = 0x04;
                    break;
                default:
                    key = 0x73;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        // Entry 13 names the family of the plain 10-point font that new instances and unstyled
        // attributed-text runs start from.
        defaultFont = new Font(strings[13], Font.PLAIN, 10);
        // FONT, SIZE, WEIGHT, POSTURE and FAMILY are the attributes drawString reads, so a change
        // in any of them starts a new run.
        textAttributeKeys = new HashSet();
        textAttributeKeys.add(TextAttribute.FONT);
        textAttributeKeys.add(TextAttribute.SIZE);
        textAttributeKeys.add(TextAttribute.WEIGHT);
        textAttributeKeys.add(TextAttribute.POSTURE);
        textAttributeKeys.add(TextAttribute.FAMILY);
        // Quality settings (antialiasing, bilinear interpolation, fractional metrics, pure
        // strokes, dithering) copied into each new instance's hints.
        defaultHints = new HashMap();
        defaultHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        defaultHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        defaultHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        defaultHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        defaultHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        defaultHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        defaultHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        defaultHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
    }

    /**
     * Throws at once, so an instance can only come from a PageDictionary or from an existing
     * PdfGraphics.
     */
    private PdfGraphics()
    {
        throw new RuntimeException(strings[1]);
    }

    /**
     * Copy used by create(); it shares the parent's clip Area, renderer, page, document and the
     * same RenderingHints object, so setRenderingHint on a copy also changes the parent, while the
     * transform is copied so translate or scale on the copy leaves the parent alone.
     */
    private PdfGraphics(PdfGraphics pdfgraphics)
    {
        font = defaultFont;
        paint = Color.black;
        stroke = PdfGraphics2D.defaultStroke;
        fontResources = null;
        fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
        // A copy never owns the renderer, so its dispose() won't close it.
        ownsRenderer = false;
        background = pdfgraphics.background;
        composite = pdfgraphics.composite;
        clipArea = pdfgraphics.clipArea;
        paint = pdfgraphics.paint;
        font = pdfgraphics.font;
        stroke = pdfgraphics.stroke;
        fontRenderContext = pdfgraphics.fontRenderContext;
        renderingHints = pdfgraphics.renderingHints;
        transform = new AffineTransform(pdfgraphics.transform);
        page = pdfgraphics.page;
        document = pdfgraphics.document;
        renderer = pdfgraphics.renderer;
        label = pdfgraphics.label;
        preview = pdfgraphics.preview;
    }

    /**
     * Builds a fresh state (white background, black paint, default stroke, identity transform,
     * SrcOver composite, default hints) with no page and no renderer yet; setPage must be called
     * before drawing.
     */
    public PdfGraphics(PageDictionary pagedictionary, boolean flag)
        throws PdfException
    {
        font = defaultFont;
        background = Color.white;
        paint = Color.black;
        stroke = PdfGraphics2D.defaultStroke;
        fontResources = null;
        fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
        ownsRenderer = true;
        document = pagedictionary;
        transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        renderingHints = new RenderingHints(defaultHints);
        composite = AlphaComposite.SrcOver;
        fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
        preview = flag;
        // The catalog result is thrown away; only the call itself is made, and only when not in
        // preview.
        if (!flag)
            pagedictionary.getDocument().getCatalog();
    }

    public void addRenderingHints(Map map)
    {
        renderingHints.putAll(map);
    }

    /**
     * Gets the resource name for a font from the document catalog (loaded in preview mode or not,
     * matching the flag) for the current page.
     */
    public PdfName openFont(AbstractFont abstractfont)
        throws PdfException, IOException
    {
        return document.getDocument().loadCatalog(preview).resolveFontName(page, abstractfont);
    }

    /**
     * Reads the reader to its end and returns a running count: plus one per EndPathOperator, minus
     * one per StateOperator; for example three EndPathOperators and one StateOperator give 2, and
     * an empty stream gives 0. The reader is used up, and the caller closes it.
     */
    private int nestingDepth(ContentReader contentreader)
        throws IOException, PdfException
    {
        int i = 0;
        PdfObject pdfobject = contentreader.next();
        while (pdfobject != null)
        {
            if (pdfobject instanceof EndPathOperator)
                i++;
            else if (pdfobject instanceof StateOperator)
                i--;
            pdfobject = contentreader.next();
        }
        return i;
    }

    /**
     * Paints the rectangle in the background color by swapping it in as the color, filling, then
     * putting the old color back.
     */
    public void clearRect(int i, int j, int k, int l)
    {
        Color color = getColor();
        setColor(getBackground());
        fill(new Rectangle2D.Float(i, j, k, l));
        setColor(color);
    }

    /**
     * Intersects the new clip with the current one. The shape is first mapped to device space with
     * the current transform; the intersect call changes only that new Area, so the stored Area,
     * which copies may share, is replaced and never altered.
     */
    public void clip(Shape shape)
    {
        Area area = (new Area(shape)).createTransformedArea(transform);
        boolean flag = !disabled;
        Object obj = this;
        if (flag)
        {
            if (((PdfGraphics) (obj)).clipArea != null)
            {
                Area area1 = clipArea;
                Area area2 = area;
                area2.intersect(area1);
            }
            obj = this;
        }
        ((PdfGraphics) (obj)).clipArea = area;
    }

    public void clipRect(int i, int j, int k, int l)
    {
        clip(new Rectangle2D.Float(i, j, k, l));
    }

    /**
     * Nothing is copied; the call only sends a debug message.
     */
    public void copyArea(int i, int j, int k, int l, int i1, int j1)
    {
        DebugLog.sendMessageChecked(strings[6], strings[8]);
    }

    /**
     * The copy draws to the same renderer and page, so its output lands in the same content stream
     * as the original's.
     */
    public Graphics create()
    {
        return new PdfGraphics(this);
    }

    /**
     * Drops references so the object can't be used again; the renderer is closed first, but only
     * by the owning instance.
     */
    public void dispose()
    {
        boolean flag = !disabled;
        background = null;
        composite = null;
        PdfGraphics pdfgraphics = this;
        if (flag)
        {
            if (ownsRenderer)
            {
                PdfGraphics pdfgraphics1 = this;
                if (!flag)
                {
                    pdfgraphics1.renderer = null;
                    return;
                }
                if (pdfgraphics1.renderer != null)
                    renderer.close();
            }
            clipArea = null;
            font = null;
            stroke = null;
            fontRenderContext = null;
            page = null;
            transform = null;
            paint = null;
            renderingHints = null;
            document = null;
            pdfgraphics = this;
        }
        // Cleared in every case, so a disposed copy loses its link to the shared renderer without
        // closing it.
        pdfgraphics.renderer = null;
    }

    /**
     * Strokes a shape. A BasicStroke goes to the renderer as a stroke (second argument false); any
     * other Stroke is turned into its outline with createStrokedShape and that outline is filled.
     * Exceptions are printed and swallowed.
     */
    public void draw(Shape shape)
    {
        boolean flag = !disabled;
        PdfGraphics pdfgraphics = this;
        if (flag)
        {
            if (!(((PdfGraphics) (pdfgraphics)).stroke instanceof BasicStroke))
            {
                Stroke stroke1 = stroke;
                Shape shape2 = shape;
                shape2 = stroke1.createStrokedShape(shape2);
                try
                {
                    renderer.fillShape(this, true, shape2);
                    return;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    // When filling the stroked outline fails, the method returns instead of trying
                    // again with a plain stroke.
                    if (flag)
                        return;
                }
            }
            pdfgraphics = this;
        }
        try
        {
            renderer.fillShape(this, false, shape);
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    public void drawArc(int i, int j, int k, int l, int i1, int j1)
    {
        // Arc type 0 is Arc2D.OPEN, so only the curve is drawn, with no chord or radii.
        draw(new Arc2D.Float(i, j, k, l, i1, j1, 0));
    }

    /**
     * Text reaches the page as filled glyph outlines at (f, f1), not as PDF text operators.
     */
    public void drawGlyphVector(GlyphVector glyphvector, float f, float f1)
    {
        Shape shape = glyphvector.getOutline(f, f1);
        fill(shape);
    }

    public void drawImage(BufferedImage bufferedimage, BufferedImageOp bufferedimageop, int i, int j)
    {
        // The op creates a new filtered image, which is then placed with a pure translation to (i,
        // j).
        bufferedimage = bufferedimageop.filter(bufferedimage, null);
        AffineTransform affinetransform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, i, j);
        drawImage(bufferedimage, affinetransform, null);
    }

    /**
     * Draws under the current transform concatenated with the given one, so the image's own
     * transform is applied first, in user space. The original transform object is put back after
     * drawing at the origin.
     */
    public boolean drawImage(Image image, AffineTransform affinetransform, ImageObserver imageobserver)
    {
        AffineTransform affinetransform1 = transform;
        AffineTransform affinetransform2 = new AffineTransform(transform);
        AffineTransform affinetransform3 = affinetransform;
        affinetransform2.concatenate(affinetransform3);
        transform = affinetransform2;
        boolean flag = drawImage(image, 0, 0, imageobserver);
        transform = affinetransform1;
        return flag;
    }

    public boolean drawImage(Image image, int i, int j, Color color, ImageObserver imageobserver)
    {
        // Uses the image's own size as the target size, so the scale worked out below is 1 by 1.
        return drawImage(image, i, j, image.getWidth(imageobserver), image.getHeight(imageobserver), color, imageobserver);
    }

    public boolean drawImage(Image image, int i, int j, ImageObserver imageobserver)
    {
        return drawImage(image, i, j, (Color)null, imageobserver);
    }

    public boolean drawImage(Image image, int i, int j, int k, int l, Color color, ImageObserver imageobserver)
    {
        // Scale maps the image to the target box; for example a 200x100 image drawn into 50x50
        // gets scale 0.25 by 0.5, placed at (i, j).
        double d = (double) k / (double) image.getWidth(imageobserver);
        double d1 = (double) l / (double) image.getHeight(imageobserver);
        AffineTransform affinetransform = AffineTransform.getTranslateInstance(i, j);
        affinetransform.scale(d, d1);
        renderer.drawImage(this, image, null, affinetransform, color, imageobserver);
        return true;
    }

    public boolean drawImage(Image image, int i, int j, int k, int l, ImageObserver imageobserver)
    {
        return drawImage(image, i, j, k, l, null, imageobserver);
    }

    /**
     * Maps the source rectangle (i1,j1)-(k1,l1) onto the destination (i,j)-(k,l). If any side is
     * zero, it returns true and draws nothing.
     */
    public boolean drawImage(Image image, int i, int j, int k, int l, int i1, int j1, int k1, int l1, Color color, ImageObserver imageobserver)
    {
        double d = (double) k - i;
        double d1 = (double) l - j;
        double d2 = (double) k1 - i1;
        double d3 = (double) l1 - j1;
        if (d != 0.0D)
            if (d1 != 0.0D)
                if (d2 != 0.0D)
                {
                    if (d3 == 0.0D)
                        return true;
                    // Scale is destination size over source size, and the translation puts source
                    // point (i1, j1) on destination point (i, j); for example destination
                    // (10,20)-(110,70) with source (0,0)-(50,25) gives scale 2 by 2 and
                    // translation (10, 20).
                    double d4 = d / d2;
                    double d5 = d1 / d3;
                    AffineTransform affinetransform = AffineTransform.getTranslateInstance((double)i - d4 * (double)i1, (double)j - d5 * (double)j1);
                    affinetransform.scale(d4, d5);
                    // Second image as large as the whole picture, with only the source rectangle
                    // filled; the renderer gets it together with the picture.
                    java.awt.image.BufferedImage bufferedimage = new BufferedImage(image.getWidth(imageobserver), image.getHeight(imageobserver), 12);
                    bufferedimage.getGraphics().fillRect(i1, j1, (int)d2, (int)d3);
                    renderer.drawImage(this, image, bufferedimage, affinetransform, null, imageobserver);
                    return true;
                }
        return true;
    }

    public boolean drawImage(Image image, int i, int j, int k, int l, int i1, int j1, int k1, int l1, ImageObserver imageobserver)
    {
        return drawImage(image, i, j, k, l, i1, j1, k1, l1, null, imageobserver);
    }

    public void drawLine(int i, int j, int k, int l)
    {
        draw(new Line2D.Float(i, j, k, l));
    }

    /**
     * Adds a widget annotation over a user-space rectangle on the current page. It throws
     * PdfException when the document's default page size isn't shown.
     */
    public void drawRegion(Rectangle2D rectangle2d, AnnotationStyle annotationstyle)
        throws PdfException, IOException
    {
        boolean flag = !disabled;
        page.getValue2().getCatalog();
        if (!page.getValue2().getDefaultPageSize().isShown())
            throw new PdfException(strings[0]);
        WidgetAnnotation widgetannotation = new WidgetAnnotation();
        page.getValue2().flushObject(widgetannotation);
        widgetannotation.reset(true);
        widgetannotation.setAction((PageNode)PageTreeFactory.getInstance().unwrap(annotationstyle));
        // Corners are mapped with only the scale and translation parts of the transform, and y is
        // flipped against the page height; for example with an identity transform and an 792-high
        // page, rect (72,100,200,50) becomes (72,642)-(272,692).
        double d = rectangle2d.getX() * transform.getScaleX() + transform.getTranslateX();
        double d1 = page.getPageFormat().getHeight() - ((rectangle2d.getY() + rectangle2d.getHeight()) * transform.getScaleY() + transform.getTranslateY());
        double d2 = (rectangle2d.getX() + rectangle2d.getWidth()) * transform.getScaleX() + transform.getTranslateX();
        double d3 = page.getPageFormat().getHeight() - (rectangle2d.getY() * transform.getScaleY() + transform.getTranslateY());
        widgetannotation.setEntries(new PdfRectangle(d, d1, d2, d3));
        // Border settings: a new one is made and attached when the annotation has none, then width
        // and style are set to 0 on it.
        BorderAppearance borderappearance = widgetannotation.getFontCache();
        BorderAppearance borderappearance1 = borderappearance;
        if (flag)
        {
            if (borderappearance1 == null)
            {
                borderappearance = new BorderAppearance();
                borderappearance.reset();
                widgetannotation.setBorderEffect(borderappearance);
            }
            borderappearance.setBorderWidth(0);
            borderappearance1 = borderappearance;
        }
        borderappearance1.setStyle(0);
        // The page stores the annotation only after its rectangle and border are set.
        page.applySettings(widgetannotation);
        if (!flag)
            BaseObject.verbose = !BaseObject.verbose;
    }

    public void drawOval(int i, int j, int k, int l)
    {
        // A full 360 degree open arc traces the whole ellipse.
        draw(new Arc2D.Float(i, j, k, l, 0.0F, 360F, 0));
    }

    public void drawPolygon(int ai[], int ai1[], int i)
    {
        draw(new Polygon(ai, ai1, i));
    }

    /**
     * Draws count minus one separate line segments between neighbouring points; a count of 0 or 1
     * draws nothing.
     */
    public void drawPolyline(int ai[], int ai1[], int i)
    {
        for (int j = 0; !disabled ? j < i - 1 : true; j++)
            drawLine(ai[j], ai1[j], ai[j + 1], ai1[j + 1]);

    }

    public void drawRenderableImage(RenderableImage renderableimage, AffineTransform affinetransform)
    {
        java.awt.image.RenderedImage renderedimage = renderableimage.createDefaultRendering();
        drawRenderedImage(renderedimage, affinetransform);
    }

    /**
     * A BufferedImage is drawn directly. Any other RenderedImage is first copied into a new
     * BufferedImage with a raster that matches its color model, keeping its alpha-premultiplied
     * setting and properties.
     */
    public void drawRenderedImage(java.awt.image.RenderedImage renderedimage, AffineTransform affinetransform)
    {
        boolean flag1 = !disabled;
        Object obj = null;
        Object obj1 = renderedimage;
        if (flag1)
        {
            if (obj1 instanceof BufferedImage)
                obj = (BufferedImage)renderedimage;
            else
                obj1 = renderedimage;
            if (obj != null)
            {
                drawImage(((java.awt.Image) (obj)), affinetransform, null);
                return;
            }
        }
        java.awt.image.ColorModel colormodel = ((java.awt.image.RenderedImage) (obj1)).getColorModel();
        java.awt.image.WritableRaster writableraster = colormodel.createCompatibleWritableRaster(renderedimage.getWidth(), renderedimage.getHeight());
        boolean flag = colormodel.isAlphaPremultiplied();
        Hashtable hashtable = new Hashtable();
        String as[] = renderedimage.getPropertyNames();
        if (as != null)
            for (int i = 0; !disabled ? i < as.length : true; i++)
                hashtable.put(as[i], renderedimage.getProperty(as[i]));

        obj = new BufferedImage(colormodel, writableraster, flag, hashtable);
        renderedimage.copyData(writableraster);
        drawImage(((java.awt.Image) (obj)), affinetransform, null);
    }

    public void drawRoundRect(int i, int j, int k, int l, int i1, int j1)
    {
        draw(new RoundRectangle2D.Float(i, j, k, l, i1, j1));
    }

    /**
     * Draws attributed text one style run at a time. It first gathers every char up to the DONE
     * marker, then for each run picks a font, draws that run's glyph outlines at x, and moves x
     * right by the run's logical width.
     */
    public void drawString(AttributedCharacterIterator attributedcharacteriterator, float f, float f1)
    {
        StringBuffer stringbuffer = new StringBuffer();
        for (char c = attributedcharacteriterator.first(); !disabled ? c != '\uFFFF' : true; c = attributedcharacteriterator.next())
            stringbuffer.append(c);

        String s = stringbuffer.toString();
        attributedcharacteriterator.first();
        do
        {
            int i = attributedcharacteriterator.getRunStart(textAttributeKeys);
            int j = attributedcharacteriterator.getRunLimit(textAttributeKeys);
            Font font1;
            boolean flag1;
            Object obj;
            // An explicit FONT attribute is used as it is; the FAMILY, SIZE, WEIGHT and POSTURE
            // attributes are only applied on top of defaultFont when no FONT is given.
            if (attributedcharacteriterator.getAttribute(TextAttribute.FONT) != null)
            {
                font1 = (Font)attributedcharacteriterator.getAttribute(TextAttribute.FONT);
                flag1 = true;
            } else
            {
                font1 = defaultFont;
                flag1 = false;
            }
            if (!flag1)
            {
                obj = attributedcharacteriterator.getAttribute(TextAttribute.FAMILY);
                if (obj != null)
                {
                    String s1 = (String)attributedcharacteriterator.getAttribute(TextAttribute.FAMILY);
                    font1 = new Font(s1, font1.getStyle(), font1.getSize());
                }
                obj = attributedcharacteriterator.getAttribute(TextAttribute.SIZE);
                if (obj != null)
                {
                    // Size is cut down to an int, so 12.7 becomes 12.
                    int k = ((Float)attributedcharacteriterator.getAttribute(TextAttribute.SIZE)).intValue();
                    font1 = new Font(font1.getFamily(), font1.getStyle(), k);
                }
                obj = attributedcharacteriterator.getAttribute(TextAttribute.WEIGHT);
                if (obj != null)
                {
                    Float weight = (Float)attributedcharacteriterator.getAttribute(TextAttribute.WEIGHT);
                    // Demibold and any heavier named weight make the font bold (style 1); other
                    // weights leave the style as it is.
                    if (TextAttribute.WEIGHT_BOLD.equals(weight))
                        font1 = font1.deriveFont(1);
                    else if (TextAttribute.WEIGHT_DEMIBOLD.equals(weight))
                        font1 = font1.deriveFont(1);
                    else if (TextAttribute.WEIGHT_EXTRABOLD.equals(weight))
                        font1 = font1.deriveFont(1);
                    else if (TextAttribute.WEIGHT_HEAVY.equals(weight))
                        font1 = font1.deriveFont(1);
                    else if (TextAttribute.WEIGHT_ULTRABOLD.equals(weight))
                        font1 = font1.deriveFont(1);
                }
                obj = attributedcharacteriterator.getAttribute(TextAttribute.POSTURE);
                // Only an oblique posture changes the style, to italic (style 2).
                if (obj != null)
                    if (TextAttribute.POSTURE_OBLIQUE.equals(attributedcharacteriterator.getAttribute(TextAttribute.POSTURE)))
                        font1 = font1.deriveFont(2);
            }
            // Moving to the run limit sets up the next loop pass; when the limit reaches the end
            // index, the loop returns.
            attributedcharacteriterator.setIndex(j);
            // Run bounds are absolute iterator indices, so the begin index is subtracted to index
            // into the gathered string.
            obj = font1.createGlyphVector(fontRenderContext, s.substring(i - attributedcharacteriterator.getBeginIndex(), j - attributedcharacteriterator.getBeginIndex()));
            drawGlyphVector(((GlyphVector) (obj)), f, f1);
            f += ((GlyphVector) (obj)).getLogicalBounds().getWidth();
            if (attributedcharacteriterator.getIndex() >= attributedcharacteriterator.getEndIndex())
                return;
        } while (true);
    }

    public void drawString(AttributedCharacterIterator attributedcharacteriterator, int i, int j)
    {
        drawString(attributedcharacteriterator, (float) i, (float) j);
    }

    /**
     * Expands tabs using a run of spaces as long as the document's max-length setting. With glyph
     * outlines turned on, the text is drawn as filled outlines of the current font; otherwise it
     * goes to the renderer as text, and any exception is printed.
     */
    public void drawString(String s, float f, float f1)
    {
        PdfDocument pdfdocument = page.getValue2();
        int i = pdfdocument.getSettings().getMaxLength();
        StringBuffer stringbuffer = new StringBuffer();
        while (stringbuffer.length() < i)
            stringbuffer.append(' ');

        String s1 = ByteStrings.expandTabs(s, "\t", stringbuffer.toString());
        if (pdfdocument.getSettings().useGlyphOutlines())
        {
            GlyphVector glyphvector = font.createGlyphVector(fontRenderContext, s1);
            drawGlyphVector(glyphvector, f, f1);
            return;
        }
        try
        {
            renderer.drawString(this, f, f1, s1);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void drawString(String s, int i, int j)
    {
        drawString(s, (float) i, (float) j);
    }

    /**
     * Filled shapes go to the renderer with the second argument true; exceptions are printed and
     * swallowed, so a failed fill draws nothing and the caller isn't told.
     */
    public void fill(Shape shape)
    {
        try
        {
            renderer.fillShape(this, true, shape);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    public void fillArc(int i, int j, int k, int l, int i1, int j1)
    {
        // Arc type 2 is Arc2D.PIE, so the filled area runs out to the center, as Graphics.fillArc
        // expects.
        fill(new Arc2D.Float(i, j, k, l, i1, j1, 2));
    }

    public void fillOval(int i, int j, int k, int l)
    {
        fill(new Arc2D.Float(i, j, k, l, 0.0F, 360F, 0));
    }

    public void fillPolygon(int ai[], int ai1[], int i)
    {
        fill(new Polygon(ai, ai1, i));
    }

    public void fillRect(int i, int j, int k, int l)
    {
        fill(new Rectangle2D.Float(i, j, k, l));
    }

    public void fillRoundRect(int i, int j, int k, int l, int i1, int j1)
    {
        fill(new RoundRectangle2D.Float(i, j, k, l, i1, j1));
    }

    public Color getBackground()
    {
        return background;
    }

    /**
     * Returns null when there is no clip, and throws RuntimeException when the transform can't be
     * inverted.
     */
    public Shape getClip()
    {
        boolean flag = !disabled;
        Object obj = clipArea;
        if (flag)
        {
            if (obj == null)
                return null;
            // the clip is kept in device space; callers get it in user space, as getClipBounds() does
            try
            {
                obj = clipArea.createTransformedArea(transform.createInverse());
            }
            catch (NoninvertibleTransformException noninvertibletransformexception)
            {
                throw new RuntimeException(strings[4]);
            }
        }
        return ((Shape) (obj));
    }

    /**
     * Same device-to-user mapping as getClip, reduced to whole-pixel bounds.
     */
    public Rectangle getClipBounds()
    {
        if (clipArea == null)
            return null;
        try
        {
            return clipArea.createTransformedArea(transform.createInverse()).getBounds();
        }
        catch (NoninvertibleTransformException noninvertibletransformexception)
        {
            throw new RuntimeException(strings[4]);
        }
    }

    public Color getColor()
    {
        return (Color)paint;
    }

    public Composite getComposite()
    {
        return composite;
    }

    /**
     * Gives back the current page document's pages dictionary, cast to NameTreeAccess.
     */
    public NameTreeAccess createContext()
    {
        return (NameTreeAccess) page.getValue2().pagesDict;
    }

    public GraphicsConfiguration getDeviceConfiguration()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    public Font getFont()
    {
        return font;
    }

    /**
     * Unless glyph outlines are on, builds PdfFontMetrics from the font's PDF descriptor, reusing
     * the last result when passed the very same Font object. With outlines on, or after an error
     * that is only logged, it falls back to AWT metrics from a 2x2 RGB image.
     */
    public FontMetrics getFontMetrics(Font font1)
    {
        try
        {
            if (!document.getDocument().getSettings().useGlyphOutlines())
            {
                if (cachedMetrics != null && cachedMetrics.getFont() == font1)
                    return cachedMetrics;
                AbstractFont abstractfont = FontDescriptorFactory.getInstance().getFont(font1);
                cachedMetrics = new PdfFontMetrics(font1, abstractfont);
                return cachedMetrics;
            }
        }
        catch (Exception exception)
        {
            DebugLog.sendMessageChecked(strings[11], strings[12]);
        }
        return (new BufferedImage(2, 2, 1)).getGraphics().getFontMetrics(font1);
    }

    public FontRenderContext getFontRenderContext()
    {
        return fontRenderContext;
    }

    public Paint getPaint()
    {
        return paint;
    }

    public Object getRenderingHint(java.awt.RenderingHints.Key key)
    {
        return renderingHints.get(key);
    }

    public RenderingHints getRenderingHints()
    {
        return renderingHints;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    /**
     * A copy, so changes made by the caller don't reach this object's transform.
     */
    public AffineTransform getTransform()
    {
        return new AffineTransform(transform);
    }

    /**
     * The test runs in user space: the current transform and the third argument don't affect the
     * result.
     */
    public boolean hit(Rectangle rectangle, Shape shape, boolean flag)
    {
        return shape.intersects(new Rectangle2D.Double(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));
    }

    /**
     * The rotate, scale, shear and translate calls all change the current transform in place; they
     * affect later drawing, not anything already drawn.
     */
    public void rotate(double d)
    {
        transform.rotate(d);
    }

    public void rotate(double d, double d1, double d2)
    {
        transform.rotate(d, d1, d2);
    }

    public void scale(double d, double d1)
    {
        transform.scale(d, d1);
    }

    public void setBackground(Color color)
    {
        background = color;
    }

    public void setClip(int i, int j, int k, int l)
    {
        setClip(new java.awt.geom.Rectangle2D.Double(i, j, k, l));
    }

    /**
     * Null clears the clip; any other shape replaces it, mapped to device space with the current
     * transform and not combined with the old clip.
     */
    public void setClip(Shape shape)
    {
        boolean flag1 = !disabled;
        boolean flag = flag1;
        Shape shape1 = shape;
        if (flag)
        {
            flag = shape1 == null;
            shape1 = shape;
        }
        if (!flag)
        {
            shape1 = (new Area(shape)).createTransformedArea(transform);
            clipArea = (Area) (shape1);
        }
        else
            clipArea = null;
    }

    public void setColor(Color color)
    {
        setPaint(color);
    }

    /**
     * An AlphaComposite is stored; any other Composite is logged and ignored while disabled is
     * false.
     */
    public void setComposite(Composite composite1)
    {
        boolean flag = !disabled;
        if (flag ? composite1 instanceof AlphaComposite : false)
        {
            composite = (AlphaComposite)composite1;
        } else
        {
            if (flag)
            {
                DebugLog.sendMessageChecked(strings[3], strings[5]);
                return;
            }
            composite = (AlphaComposite)composite1;
        }
    }

    public void setFont(Font font1)
    {
        font = font1;
    }

    /**
     * Sets the font and records its PDF resource name. The map is created on first use, and a font
     * recorded twice keeps the latest name.
     */
    public void setFontResource(Font font1, PdfName pdfname)
    {
        setFont(font1);
        HashMap hashmap = fontResources;
        if (!disabled)
        {
            if (hashmap == null)
                fontResources = new HashMap(10);
            fontResources.put(font1, pdfname);
        }
    }

    /**
     * The catalog lookup's result is thrown away before the label is stored.
     */
    public void drawText(String s) throws PdfException
    {
        document.getDocument().getCatalog();
        label = s;
    }

    public void setPaint(Paint paint1)
    {
        paint = paint1;
    }

    /**
     * Paint mode is the only mode drawn, so this just logs.
     */
    public void setPaintMode()
    {
        DebugLog.sendMessageChecked(strings[6], strings[7]);
    }

    /**
     * Attaches the graphics to a page. On the first call it builds the renderer over the page's
     * content writer, seeded with the nestingDepth count of the page's existing content when the
     * page isn't finished (0 otherwise). Later calls keep that renderer. Each call resets clip,
     * stroke and transform for the new page.
     */
    public void setPage(PageModel pagemodel)
        throws PdfException, IOException
    {
        boolean flag = !disabled;
        PdfGraphics pdfgraphics = this;
        if (flag)
        {
            if (pdfgraphics.renderer == null)
            {
                int i = 0;
                if (!pagemodel.isFinished())
                {
                    ContentReader contentreader = pagemodel.getContentReader();
                    i = nestingDepth(contentreader);
                    contentreader.close();
                }
                ContentWriter contentwriter = pagemodel.getCatalog();
                renderer = new PdfGraphics2D(contentwriter, document, i);
            }
            pdfgraphics = this;
        }
        pdfgraphics.page = pagemodel;
        PageFormat pageformat = pagemodel.getPageFormat();
        // The imageable area is mapped with the page matrix, so the clip starts in the same device
        // space that clip() uses.
        clipArea = new Area(new java.awt.geom.Rectangle2D.Double(pageformat.getImageableX(), pageformat.getImageableY(), pageformat.getImageableWidth(), pageformat.getImageableHeight())).createTransformedArea(new AffineTransform(pageformat.getMatrix()));
        Stroke stroke2 = PdfGraphics2D.defaultStroke;
        setStroke(stroke2);
        // Set after the clip, so any earlier transform has no effect on the new page.
        transform = new AffineTransform(pageformat.getMatrix());
    }

    public void setRenderingHint(java.awt.RenderingHints.Key key, Object obj)
    {
        renderingHints.put(key, obj);
    }

    /**
     * Replaces every hint. The RenderingHints object may be shared with copies from create(), so
     * they see the change too.
     */
    public void setRenderingHints(Map map)
    {
        renderingHints.clear();
        renderingHints.putAll(map);
    }

    /**
     * A null stroke is logged and ignored. A stroke equal to the default is replaced by the shared
     * default instance, so the stored stroke is that object and not the caller's.
     */
    public void setStroke(Stroke stroke1)
    {
        boolean flag = !disabled;
        if (flag)
        {
            if (stroke1 == null)
            {
                DebugLog.sendMessageChecked(strings[3], strings[2]);
                return;
            }
        }
        if (stroke1.equals(PdfGraphics2D.defaultStroke))
        {
            stroke = PdfGraphics2D.defaultStroke;
            if (flag)
                return;
        }
        stroke = stroke1;
    }

    public void setTransform(AffineTransform affinetransform)
    {
        transform = new AffineTransform(affinetransform);
    }

    /**
     * XOR mode is not applied: only a debug message naming the color is sent.
     */
    public void setXORMode(Color color)
    {
        DebugLog.sendMessageChecked(strings[6], (new StringBuffer()).append(strings[10]).append(color).append(strings[9]).toString());
    }

    public void shear(double d, double d1)
    {
        transform.shear(d, d1);
    }

    /**
     * Concatenation applies the given transform before the current one, in user space.
     */
    public void transform(AffineTransform affinetransform)
    {
        transform.concatenate(affinetransform);
    }

    public void translate(double d, double d1)
    {
        transform.translate(d, d1);
    }

    public void translate(int i, int j)
    {
        translate((double) i, (double) j);
    }

    /**
     * Writes the string straight into the content through the renderer, with no check or change;
     * setPage must have created the renderer first.
     */
    public void writeRaw(String s)
        throws IOException
    {
        renderer.writeRaw(s);
    }

}

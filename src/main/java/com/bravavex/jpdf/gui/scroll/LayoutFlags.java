/*
 * Draws one PDF page as a Swing component that keeps a rendered bitmap of the page and converts
 * points between screen, view and page coordinates. initialize records the document and page index
 * from the page dictionary and derives unscaled and scaled sizes with border insets added,
 * swapping width and height at 90 or 270 degrees. paintComponent either draws the cached image,
 * rotated as needed, or asks the RenderListener to render this page and hands it the viewport's
 * visible pages. createGraphics allocates or reuses the off-screen image and returns a Graphics2D
 * that draws into it. Selection sets how the image is held: strongly when selected, otherwise
 * through a SoftReference the collector may clear.
 */
package com.bravavex.jpdf.gui.scroll;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.flags.OptionsRegistry;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.shape.Board;
import com.bravavex.jpdf.objects.PaperSize;
import com.bravavex.jpdf.render.RenderListener;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import javax.swing.border.Border;

public class LayoutFlags extends Board implements ScalableCell, Printable
{
    /**
     * Set from the page in initialize; null when the component was built without a page.
     */
    private PdfDocument document;
    /**
     * -1 means no page, and getPage then returns null without touching the document.
     */
    private int pageIndex;
    private RenderListener renderListener;
    /**
     * Rotation in degrees; sizing and painting handle 0, 90, 180 and 270.
     */
    private int rotation;
    /**
     * Page size times the inherited scale plus insets, truncated to int; returned as the preferred
     * size and used as the drawing area.
     */
    private Dimension scaledSize;
    private boolean selected;
    /**
     * Holds the image while the page is unselected, so memory pressure can drop it and force a
     * re-render on the next paint.
     */
    private SoftReference<BufferedImage> softRef;
    /**
     * Strong reference used while the page is selected.
     */
    private BufferedImage cachedImage;
    /**
     * Unscaled page size plus insets, returned by getContentSize.
     */
    private Dimension pageSize;
    private static final String[] strings;

    
    public LayoutFlags(final PdfDictionary2 page, final RenderListener listener) {
        this.rotation = 0;
        this.scaledSize = null;
        this.selected = false;
        this.pageSize = null;
        this.initialize(page, listener, ShadowBorder.getDefaultBorder());
    }
    
    /**
     * Falls back to PaperSize.SIZE_612X792 when there is no page or reading its format throws.
     * Example at rotation 90, scale 0.5, insets 2 on each side: pageSize becomes 796x616 and
     * scaledSize becomes (int)(792*0.5)+4 = 400 by (int)(612*0.5)+4 = 310.
     */
    private void updateDimensions(final PdfDictionary2 pdfPage) {
        PageFormat pageFormat;
        try {
            pageFormat = ((pdfPage == null) ? PaperSize.SIZE_612X792 : pdfPage.getPageFormat());
        }
        catch (Exception e) {
            e.printStackTrace();
            pageFormat = PaperSize.SIZE_612X792;
        }
        double pageWidth = pageFormat.getWidth();
        double pageHeight = pageFormat.getHeight();
        Insets insets = this.getInsets();
        int intPageWidth = (int)pageWidth;
        int intPageHeight = (int)pageHeight;
        int borderWidth = insets.left + insets.right;
        int borderHeight = insets.top + insets.bottom;
        // Both Dimensions are reused in place, so an object already returned by getPreferredSize2
        // or getContentSize changes along with them.
        if (this.pageSize == null) {
            this.pageSize = new Dimension();
        }
        if (this.scaledSize == null) {
            this.scaledSize = new Dimension();
        }
        if (this.rotation == 90 || this.rotation == 270) {
            this.pageSize.setSize(intPageHeight + borderWidth, intPageWidth + borderHeight);
            this.scaledSize.setSize((int)(pageHeight * this.scale) + borderWidth, (int)(pageWidth * this.scale) + borderHeight);
        }
        else {
            this.pageSize.setSize(intPageWidth + borderWidth, intPageHeight + borderHeight);
            this.scaledSize.setSize((int)(pageWidth * this.scale) + borderWidth, (int)(pageHeight * this.scale) + borderHeight);
        }
    }
    
    /**
     * The image is fetched before both references are cleared so it can still be flushed;
     * afterwards getCachedImage returns null and the next paint renders again.
     */
    public void releaseImage() {
        BufferedImage image = this.getCachedImage();
        this.softRef = null;
        this.cachedImage = null;
        if (image != null) {
            image.flush();
        }
    }
    
    /**
     * Divides by the scale only, ignoring insets and rotation; at scale 2, (100,50) becomes
     * (50,25).
     */
    public Point2D toPageSpace(Point viewPoint) {
        float s = this.getScale();
        return new Point2D.Float(viewPoint.x / s, viewPoint.y / s);
    }
    
    /**
     * Multiplies by the scale and truncates toward zero, so at scale 1.5 a page x of 3.9 gives 5.
     */
    public Point toViewSpace(Point2D pagePoint) {
        float s = this.getScale();
        int x = (int)(pagePoint.getX() * s);
        int y = (int)(pagePoint.getY() * s);
        return new Point(x, y);
    }
    
    public Point toScreenPoint(Point2D pagePoint) {
        Point viewPoint = this.toViewSpace(pagePoint);
        Rectangle bounds = this.getBounds();
        viewPoint.translate(bounds.x, bounds.y);
        return viewPoint;
    }
    
    /**
     * Mutates the argument in place and returns its offset from the component origin, kept within
     * 0..width and 0..height inclusive. With bounds (10,20,100,200), the point (5,300) becomes
     * (10,220) and the result is (0,200).
     */
    public Point clampToBounds(Point screenCoord) {
        Rectangle bounds = this.getBounds();
        if (screenCoord.x < bounds.x) {
            screenCoord.x = bounds.x;
        }
        else if (screenCoord.x > bounds.x + bounds.width) {
            screenCoord.x = bounds.x + bounds.width;
        }
        if (screenCoord.y < bounds.y) {
            screenCoord.y = bounds.y;
        }
        else if (screenCoord.y > bounds.y + bounds.height) {
            screenCoord.y = bounds.y + bounds.height;
        }
        return new Point(screenCoord.x - bounds.x, screenCoord.y - bounds.y);
    }
    
    public Point2D toPagePoint(Point screenCoord) {
        Rectangle bounds = this.getBounds();
        float scale = this.getScale();
        // Math.abs turns a point left of or above the component into a positive distance: with
        // bounds.x 10 and scale 2, screen x 4 gives |4-10|/2 = 3.
        float x = Math.abs(screenCoord.x - bounds.x) / scale;
        float y = Math.abs(screenCoord.y - bounds.y) / scale;
        return new Point2D.Float(x, y);
    }
    
    /**
     * The cached image is reused only when its size matches exactly; otherwise it is flushed and
     * replaced. The replacement is held strongly or softly depending on selection, and it is
     * cleared to white on every call.
     */
    private Graphics2D createImageGraphics(final int width, final int height) {
        BufferedImage bufferedImage = this.getCachedImage();
        if (bufferedImage == null || bufferedImage.getWidth(null) != width || bufferedImage.getHeight(null) != height) {
            if (bufferedImage != null) {
                bufferedImage.flush();
                bufferedImage = null;
            }
            bufferedImage = WindowUtils.createScreenImage(width, height);
            if (this.isSelected()) {
                this.cachedImage = bufferedImage;
            }
            else {
                this.softRef = new SoftReference<BufferedImage>(bufferedImage);
            }
        }
        final Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        return g;
    }
    
    /**
     * Draws red diagonals corner to corner across the whole preferred size, borders included, and
     * a label whose baseline sits one font height down.
     */
    private void drawCrossMark(final Graphics g) {
        final Dimension size = this.getPreferredSize2();
        g.setColor(Color.red);
        g.drawLine(0, 0, (int)size.getWidth(), (int)size.getHeight());
        g.drawLine((int)size.getWidth(), 0, 0, (int)size.getHeight());
        g.drawString(LayoutFlags.strings[3], 10, g.getFontMetrics().getHeight());
    }
    
    private void fillBackground(final Graphics g, final Insets insets) {
        g.setColor(Color.white);
        final Dimension size = this.getPreferredSize2();
        g.fillRect(insets.left, insets.top, size.width - (insets.left + insets.right), size.height - (insets.top + insets.bottom));
    }
    
    /**
     * The strong reference wins; otherwise the soft one, which returns null once the collector has
     * cleared it.
     */
    public BufferedImage getCachedImage() {
        if (this.cachedImage != null) {
            return this.cachedImage;
        }
        if (this.softRef == null) {
            return null;
        }
        return this.softRef.get();
    }
    
    /**
     * The image covers the preferred size minus insets, clamped at zero. It is swapped at 90 or
     * 270 degrees so it stays in unrotated page orientation for paintComponent to rotate. Example:
     * scaledSize 400x310 with insets totalling 4 at rotation 90 gives 396x306, swapped to 306x396.
     */
    public Graphics2D createGraphics(final RenderOptions opt) {
        Dimension pageSize = this.getPreferredSize2();
        Insets insets = this.getInsets();
        int width = pageSize.width - (insets.left + insets.right);
        int height = pageSize.height - (insets.top + insets.bottom);
        if (height < 0) {
            height = 0;
        }
        if (width < 0) {
            width = 0;
        }
        if (this.rotation == 90 || this.rotation == 270) {
            final int i = width;
            width = height;
            height = i;
        }
        final Graphics2D g = this.createImageGraphics(width, height);
        g.setRenderingHints(PdfGraphics.defaultHints);
        if (opt.isFastMode()) {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        }
        else {
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }
        // The options flag switches both shape and text antialiasing together.
        if (opt.isEnabled()) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        // These three hints apply whatever the options say.
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        return g;
    }
    
    /**
     * Returns the nearest PageViewport ancestor, or null when the component is not inside one.
     */
    protected PageViewport findViewport() {
        for (Component c = this.getParent(); c != null; c = c.getParent()) {
            if (c instanceof PageViewport) {
                return (PageViewport)c;
            }
        }
        return null;
    }
    
    public int getPageIndex() {
        return this.pageIndex;
    }
    
    /**
     * Looks the page up through the catalog on every call. IO and PDF errors are printed and yield
     * null, which makes paintComponent paint a plain background.
     */
    public PdfDictionary2 getPage() {
        if (this.pageIndex < 0) {
            return null;
        }
        PdfDictionary2 aPage = null;
        try {
            aPage = this.document.loadCatalog(true).getPage(this.pageIndex);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (PdfException ex2) {
            ex2.printStackTrace();
        }
        return aPage;
    }
    
    public RenderListener getRenderListener() {
        return this.renderListener;
    }
    
    public int getRotation() {
        return this.rotation;
    }
    
    public Dimension getPreferredSize2() {
        return this.scaledSize;
    }
    
    public Dimension getContentSize() {
        return this.pageSize;
    }
    
    protected void initialize(final PdfDictionary2 aPage, final RenderListener listener, final Border defaultBorder) {
        if (aPage != null) {
            this.document = aPage.getDocument();
            this.pageIndex = aPage.getPageNumber();
        }
        else {
            this.document = null;
            this.pageIndex = -1;
        }
        this.renderListener = listener;
        this.updateDimensions(aPage);
        this.setBorder(defaultBorder);
        this.setDoubleBuffered(false);
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public void paintComponent(final Graphics g) {
        Insets insets = this.getInsets();
        PdfDictionary2 aPage = this.getPage();
        // With no page, only the white content area is painted and the cross mark is skipped.
        if (aPage == null) {
            this.fillBackground(g, insets);
            return;
        }
        BufferedImage image = this.getCachedImage();
        if (image != null) {
            // Reports an error to the document when an image is present but the listener is
            // stopped.
            if (this.renderListener.isStopped()) {
                aPage.getDocument().report(new ErrorCodes(LayoutFlags.strings[1], LayoutFlags.strings[0]));
            }
            if (this.rotation == 0) {
                g.drawImage(image, insets.left, insets.top, null);
                super.paintComponent(g);
            }
            else {
                Graphics2D rotated = (Graphics2D)g.create();
                // The angle is converted to radians, and each translate below is expressed in the
                // rotated coordinate system.
                rotated.rotate(this.rotation * 3.141592653589793 / 180.0);
                Dimension size = this.getSize();
                // move the rotated image back into the visible area
                if (this.rotation == 90) {
                    rotated.translate(0.0, -size.getWidth() + insets.top + 1.0);
                }
                if (this.rotation == 180) {
                    rotated.translate(-size.getWidth() + insets.top + 1.0, -size.getHeight() + insets.left + 1.0);
                }
                if (this.rotation == 270) {
                    rotated.translate(-size.getHeight() + insets.top + 1.0, 0.0);
                }
                rotated.drawImage(image, insets.left, insets.top, null);
                super.paintComponent(rotated);
                rotated.dispose();
            }
        }
        else {
            // No image yet: the white background is painted only while the listener is running,
            // then the listener is asked to render this page and given the viewport's visible
            // pages.
            RenderListener listener = this.renderListener;
            if (!listener.isStopped()) {
                this.fillBackground(g, insets);
            }
            this.renderListener.renderPage(this);
            PageViewport viewport = this.findViewport();
            if (viewport != null) {
                Component[] visiblePages = viewport.getVisiblePages();
                if (visiblePages != null) {
                    this.renderListener.setTargets(visiblePages);
                }
            }
            super.paintComponent(g);
        }
        // The cross mark is drawn unless the registry reports disabled; if the lookup throws, the
        // default of true still applies.
        boolean enabled = true;
        try {
            enabled = OptionsRegistry.getInstance().isEnabled();
        }
        catch (PdfException ex) {}
        if (enabled) {
            this.drawCrossMark(g);
        }
    }
    
    public int print(final Graphics g, final PageFormat format, final int pageIndex) throws PrinterException {
        throw new RuntimeException(LayoutFlags.strings[2]);
    }
    
    /**
     * Steps through 0, 90, 180 and 270, wrapping 270 to 0.
     */
    public void rotateRight() {
        this.setRotation((this.rotation + 90) % 360);
    }
    
    /**
     * Adding 270 modulo 360 turns a quarter left without going negative, so 0 becomes 270.
     */
    public void rotateLeft() {
        this.setRotation((this.rotation + 270) % 360);
    }
    
    /**
     * Does not recompute dimensions or release the image.
     */
    public void setPageNumber(final int pageNumber) {
        this.pageIndex = pageNumber;
    }
    
    public void setRenderListener(final RenderListener listener) {
        this.renderListener = listener;
    }
    
    /**
     * Recomputes sizes from the reloaded page and clears only the soft reference, so a strongly
     * held image for a selected page is kept.
     */
    public void setRotation(final int degree) {
        if (this.rotation == degree) {
            return;
        }
        this.rotation = degree;
        this.updateDimensions(this.getPage());
        this.softRef = null;
    }
    
    /**
     * Exact float comparison skips the work when the scale is unchanged; otherwise sizes are
     * recomputed and the image is dropped so the next paint renders at the new size.
     */
    public void setScale(final float s) {
        if (this.scale == s) {
            return;
        }
        this.scale = s;
        this.updateDimensions(this.getPage());
        this.releaseImage();
    }
    
    public void setSelected(final boolean selected) {
        this.selected = selected;
        // Selecting promotes the softly held image to a strong reference, which may be null if it
        // was already collected.
        if (selected) {
            if (this.softRef == null) {
                return;
            }
            this.cachedImage = this.softRef.get();
            this.softRef = null;
            return;
        }
        // Deselecting with no strong image does nothing.
        if (this.cachedImage == null) {
            return;
        }
        this.softRef = new SoftReference<BufferedImage>(this.cachedImage);
        this.releaseImage();
    }
    
    /**
     * Returns the nearest Handle ancestor, or null.
     */
    @Override
    public Handle getHandle() {
        Component c = this.getParent();
        while (c != null) {
            if (c instanceof Handle) {
                return (Handle)c;
            }
            c = c.getParent();
        }
        return null;
    }
    
    @Override
    public void setBounds2(final int x, final int y, final int width, final int height) {
        this.setBounds(x, y, width, height);
    }
    
    /**
     * No snapping is applied: the component's bounds are stored into the given rectangle, which is
     * then returned.
     */
    @Override
    public Rectangle getSnappedBounds(final Rectangle bounds) {
        return this.getBounds(bounds);
    }
    
    static {
        // Decoded once at class load; the entries are used by paintComponent, print and
        // drawCrossMark.
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }
    
    // strings are stored XOR-ed with a five-value rotating key
    private static String decode(final String encoded) {
        // Because XOR is its own inverse, the same routine also encodes. The result is interned,
        // so equal decoded strings share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

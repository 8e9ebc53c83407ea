/*
 * Turns drawing requests from a PdfGraphics object into PDF content-stream operators on a single
 * ContentWriter. It registers the images, fonts, patterns, layers and transparency states it uses
 * in a PageDictionary. Each drawing method first brings layer, clip, paint, stroke and alpha up to
 * date, writing an operator only when the value differs from the one cached here. It then writes
 * geometry with y flipped against the paper height, so Java's y-down space becomes PDF's y-up
 * space. A clip change restores and re-saves the graphics state and clears the caches so later
 * state is written again. The constructor opens a saved state that close() ends; once closed, the
 * stream field is null and nothing more can be written.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.SetFontOperator;
import com.bravavex.jpdf.content.FlipYAxisOperator;
import com.bravavex.jpdf.content.ClipEvenOddOperator;
import com.bravavex.jpdf.content.ClipNonZeroOperator;
import com.bravavex.jpdf.content.ClosePathOp;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.content.CurveToOp;
import com.bravavex.jpdf.content.DashOperator;
import com.bravavex.jpdf.content.DrawXObjectOp;
import com.bravavex.jpdf.content.NamedOperator;
import com.bravavex.jpdf.content.EndClipPathOperator;
import com.bravavex.jpdf.content.EndPathOperator;
import com.bravavex.jpdf.content.EndTextOp;
import com.bravavex.jpdf.content.FillEvenOddOperator;
import com.bravavex.jpdf.content.LineToOp;
import com.bravavex.jpdf.content.MoveToOp;
import com.bravavex.jpdf.content.PathPaintOperator;
import com.bravavex.jpdf.content.CurveToOperator;
import com.bravavex.jpdf.content.RectOp;
import com.bravavex.jpdf.content.StateOperator;
import com.bravavex.jpdf.content.SetFillColorNameOp;
import com.bravavex.jpdf.content.PdfColorOperator;
import com.bravavex.jpdf.content.SetFillColorSpaceOp;
import com.bravavex.jpdf.content.FontReference;
import com.bravavex.jpdf.content.SetGraphicsStateOperator;
import com.bravavex.jpdf.content.SetLineCapOperator;
import com.bravavex.jpdf.content.SetLineJoinOperator;
import com.bravavex.jpdf.content.SetLineWidthOperator;
import com.bravavex.jpdf.content.SetMiterLimitOperator;
import com.bravavex.jpdf.content.SetStrokeColorNameOp;
import com.bravavex.jpdf.content.PdfColorRef;
import com.bravavex.jpdf.content.SetStrokeColorSpaceOp;
import com.bravavex.jpdf.content.SetTextMatrixOp;
import com.bravavex.jpdf.content.ShowTextOp;
import com.bravavex.jpdf.content.FillPathEvenOddNoStrokeOperator;
import com.bravavex.jpdf.content.TransformOperator;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.PdfLineStyle;
import com.bravavex.jpdf.core.FontDescriptor;
import com.bravavex.jpdf.core.AcroFormFields;
import com.bravavex.jpdf.core.PdfPage;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.FunctionDictionary;
import com.bravavex.jpdf.core.PdfDictionary3;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.calculator.CalculatorFunction;
import com.bravavex.jpdf.calculator.ExponentialFunction;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.font.glyph.FontDescriptorFactory;
import com.bravavex.jpdf.image2.ImageConverter;
import com.bravavex.jpdf.image2.PixelImage;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

final class PdfGraphics2D {

    /**
     * Fixed text pieces indexed by number; entries 2 to 15 are pieces of the calculator program
     * assembled in createShadingPattern.
     */
    private static final String[] stringTable;
    /**
     * Formats numbers written into calculator programs: at most five fraction digits and US
     * symbols, so the decimal mark is always '.' whatever the default locale; 0.3333333 prints as
     * "0.33333" and 2.0 as "2".
     */
    private static final DecimalFormat decimalFormat;
    /**
     * Baseline stroke that setStroke compares against after reset(), and the stroke used for any
     * Stroke that is not a BasicStroke.
     */
    public static final BasicStroke defaultStroke;
    private ContentWriter contentStream;
    private static final EndTextOp endTextOp;
    /**
     * Name of the layer whose marked section is open on the stream, or null when none is open;
     * setLayer keeps it in step with the begin and end operators it writes.
     */
    private String currentLayer;
    /**
     * Cached resource name for currentFont, reused by drawString while g.font is the same object.
     */
    private PdfName currentFontRef;
    /**
     * Stroke whose attributes were last written; setStroke emits only the attributes that differ
     * from it.
     */
    private BasicStroke currentStroke;
    /**
     * Alpha of the last graphics state selected, so setAlpha can skip a repeat; 1 after reset().
     */
    private float alphaState;
    /**
     * Last fill and stroke paints written, compared with equals() in setPaint; null forces the
     * next paint to be written.
     */
    private Paint fillPaint;
    private Paint strokePaint;
    private Font currentFont;
    private static final FillPathEvenOddNoStrokeOperator strokeOp;
    private static final FillEvenOddOperator fillOp;
    private static final ClipEvenOddOperator clipEvenOddOp;
    private static final EndClipPathOperator endPathOp;
    private static final ClipNonZeroOperator clipNonZeroOp;
    private static final EndPathOperator saveStateOp;
    private static final StateOperator restoreStateOp;
    private static final FlipYAxisOperator beginTextOp;

    /**
     * Page resources where image, font, pattern, layer and graphics-state objects are registered
     * and named.
     */
    private PageDictionary resourceSet;
    /**
     * Clip area last written to the stream; null means no clip has been set since the last save.
     */
    private Area clipArea;

    static {
        // Every slot of the table is assigned before it is published through stringTable.
        String[] newTable = new String[17];
        
        char[] cArr1 = "".toCharArray();
        int cArrLen1 = cArr1.length;
        for (int i = 0; cArrLen1 > i; i = i + 1) {
            cArr1[i] = (char) (cArr1[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[0] = new String(cArr1).intern();
        
        char[] cArr2 = "".toCharArray();
        int cArrLen2 = cArr2.length;
        for (int i = 0; cArrLen2 > i; i = i + 1) {
            cArr2[i] = (char) (cArr2[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[1] = new String(cArr2).intern();
        
        char[] cArr3 = "".toCharArray();
        int cArrLen3 = cArr3.length;
        for (int i = 0; cArrLen3 > i; i = i + 1) {
            cArr3[i] = (char) (cArr3[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        // Entries 2 to 15 begin or end with a space, so a number appended between two of them
        // stays a separate token in the calculator program.
        newTable[2] = " sin mul add "; // calculator function text
        
        char[] cArr4 = "".toCharArray();
        int cArrLen4 = cArr4.length;
        for (int i = 0; cArrLen4 > i; i = i + 1) {
            cArr4[i] = (char) (cArr4[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[3] = " add exch dup "; // calculator function text
        
        char[] cArr5 = "".toCharArray();
        int cArrLen5 = cArr5.length;
        for (int i = 0; cArrLen5 > i; i = i + 1) {
            cArr5[i] = (char) (cArr5[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[4] = " add"; // calculator function text
        
        char[] cArr6 = "".toCharArray();
        int cArrLen6 = cArr6.length;
        for (int i = 0; cArrLen6 > i; i = i + 1) {
            cArr6[i] = (char) (cArr6[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[5] = " gt {"; // calculator function text
        
        char[] cArr7 = "".toCharArray();
        int cArrLen7 = cArr7.length;
        for (int i = 0; cArrLen7 > i; i = i + 1) {
            cArr7[i] = (char) (cArr7[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[6] = " cos mul exch "; // calculator function text
        
        char[] cArr8 = "".toCharArray();
        int cArrLen8 = cArr8.length;
        for (int i = 0; cArrLen8 > i; i = i + 1) {
            cArr8[i] = (char) (cArr8[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[7] = "{exch "; // calculator function text
        
        char[] cArr9 = "".toCharArray();
        int cArrLen9 = cArr9.length;
        for (int i = 0; cArrLen9 > i; i = i + 1) {
            cArr9[i] = (char) (cArr9[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[8] = " mul "; // calculator function text
        
        char[] cArr10 = "".toCharArray();
        int cArrLen10 = cArr10.length;
        for (int i = 0; cArrLen10 > i; i = i + 1) {
            cArr10[i] = (char) (cArr10[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[9] = " add exch "; // calculator function text
        
        char[] cArr11 = "".toCharArray();
        int cArrLen11 = cArr11.length;
        for (int i = 0; cArrLen11 > i; i = i + 1) {
            cArr11[i] = (char) (cArr11[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[10] = " exch sub} if "; // calculator function text
        
        char[] cArr12 = "".toCharArray();
        int cArrLen12 = cArr12.length;
        for (int i = 0; cArrLen12 > i; i = i + 1) {
            cArr12[i] = (char) (cArr12[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[11] = " mul sub "; // calculator function text
        
        char[] cArr13 = "".toCharArray();
        int cArrLen13 = cArr13.length;
        for (int i = 0; cArrLen13 > i; i = i + 1) {
            cArr13[i] = (char) (cArr13[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[12] = " div "; // calculator function text
        
        char[] cArr14 = "".toCharArray();
        int cArrLen14 = cArr14.length;
        for (int i = 0; cArrLen14 > i; i = i + 1) {
            cArr14[i] = (char) (cArr14[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[13] = "dup "; // calculator function text
        
        char[] cArr15 = "".toCharArray();
        int cArrLen15 = cArr15.length;
        for (int i = 0; cArrLen15 > i; i = i + 1) {
            cArr15[i] = (char) (cArr15[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[14] = " div floor "; // calculator function text
        
        char[] cArr16 = "".toCharArray();
        int cArrLen16 = cArr16.length;
        for (int i = 0; cArrLen16 > i; i = i + 1) {
            cArr16[i] = (char) (cArr16[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[15] = " sub "; // calculator function text
        
        char[] cArr17 = "".toCharArray();
        int cArrLen17 = cArr17.length;
        for (int i = 0; cArrLen17 > i; i = i + 1) {
            cArr17[i] = (char) (cArr17[i] ^ (i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 31 : 45 : 77 : 96 : 99));
        }
        newTable[16] = new String(cArr17).intern();
        
        stringTable = newTable;
        // Each operator here takes no arguments, so one shared instance per kind serves every call
        // and every stream.
        endTextOp = new EndTextOp();
        beginTextOp = new FlipYAxisOperator();
        strokeOp = new FillPathEvenOddNoStrokeOperator();
        fillOp = new FillEvenOddOperator();
        clipEvenOddOp = new ClipEvenOddOperator();
        endPathOp = new EndClipPathOperator();
        clipNonZeroOp = new ClipNonZeroOperator();
        saveStateOp = new EndPathOperator();
        restoreStateOp = new StateOperator();
        // Built once and shared by every instance; DecimalFormat is not thread-safe, so concurrent
        // use from several threads would need outside locking.
        decimalFormat = new DecimalFormat("0.#####", new DecimalFormatSymbols(Locale.US));
        defaultStroke = new BasicStroke();

    }

    /**
     * The level argument counts saved states still open on the stream: --level >= 0 runs level
     * times, so level 2 writes two restoreStateOp before the single new saveStateOp. reset()
     * primes the caches so the first paint, stroke and alpha are all written.
     */
    PdfGraphics2D(ContentWriter contentStream, PageDictionary resources, int level)
            throws PdfException, IOException {
        currentStroke = defaultStroke;
        reset();
        this.contentStream = contentStream;
        // close the graphics states still open on the stream, then open a fresh one
        while (--level >= 0) {
            contentStream.add(restoreStateOp);
        }
        contentStream.add(saveStateOp);
        resourceSet = resources;
    }

    /**
     * Ends any open layer, then writes the restoreStateOp matching the constructor's saveStateOp,
     * then closes the stream. Errors are printed, not thrown, and the stream field is set to null
     * even after a failure. A second call returns at once.
     */
    public void close() {
        try {
            if (contentStream != null) {
                setLayer(null);
                currentLayer = null;
                contentStream.add(restoreStateOp);
            } else {
                return;
            }
            contentStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        contentStream = null;
    }

    /**
     * Scales each 0–255 channel to 0–1 for the calculator program; red 255 gives 1.0 and 128 gives
     * about 0.502. Alpha is dropped.
     */
    private double[] toRgbComponents(Color color) {
        double[] rgbComponents = new double[3];
        rgbComponents[0] = color.getRed() / 255.0;
        rgbComponents[1] = color.getGreen() / 255.0;
        rgbComponents[2] = color.getBlue() / 255.0;
        return rgbComponents;
    }

    /**
     * Walks a Java2D path and writes one path operator per segment, flipping each y as pageHeight
     * - y; with pageHeight 792, y = 100 becomes 692. Segment codes follow PathIterator: 0 move, 1
     * line, 2 quadratic, 3 cubic, 4 close. The count it returns includes close segments, and
     * callers treat 0 as an empty shape.
     */
    private int writePath(PathIterator path, double pageHeight) throws PdfException,
            IOException {
        boolean closed = false;
        float[] coordinates = new float[6];
        float[] subpathStart = new float[2];
        int numOfSegments = 0;
        while (!path.isDone()) {
            numOfSegments = numOfSegments + 1;
            int currentType = path.currentSegment(coordinates);
            // after a close, drawing continues from the start of the closed subpath
            if (closed && currentType != 0) {
                contentStream.add(new MoveToOp(subpathStart[0], pageHeight - subpathStart[1]));
            }
            closed = false;
            switch (currentType) {
                case 0:
                    contentStream.add(new MoveToOp(coordinates[0], pageHeight - coordinates[1]));
                    subpathStart[0] = coordinates[0];
                    subpathStart[1] = coordinates[1];
                    break;
                case 1:
                    contentStream.add(new LineToOp(coordinates[0], pageHeight - coordinates[1]));
                    break;
                case 2:
                    // Only the control point and end point of the quadratic segment are passed,
                    // four numbers in all.
                    contentStream.add(new CurveToOperator(coordinates[0], pageHeight - coordinates[1],
                            coordinates[2], pageHeight - coordinates[3]));
                    break;
                case 3:
                    contentStream.add(new CurveToOp(coordinates[0], pageHeight - coordinates[1],
                            coordinates[2], pageHeight - coordinates[3], coordinates[4], pageHeight -
                            coordinates[5]));
                    break;
                case 4:
                    contentStream.add(new ClosePathOp());
                    closed = true;
                    break;
                default:
                    break;
            }
            path.next();
        }
        return numOfSegments;
    }

    /**
     * Draws the image as an XObject whose unit square is mapped onto the page. The caller's
     * transform is changed in place. The full matrix is flip × g.transform × transform × scale(1,
     * -1). For an image h units high, unit point (0,0) becomes (0,h) in the caller's space, the
     * image's bottom-left, and (0,1) becomes (0,0), its top-left. With a null transform nothing is
     * drawn. Any failure is printed and rethrown as IllegalArgumentException.
     */
    public void drawImage(PdfGraphics g, Image image, Image mask,
                          AffineTransform transform, Color color, ImageObserver obs) {
        if (transform != null) {
            transform.translate(0.0, image.getHeight(obs));
            transform.scale(image.getWidth(obs), image.getHeight(obs));
            try {
                AffineTransform af = flipTransform(g);
                af.concatenate(g.transform);
                af.concatenate(transform);
                af.concatenate(AffineTransform.getScaleInstance(1.0, -1.0));
                // The image is registered before any state is written, so a failure here leaves
                // the stream unchanged.
                PdfName xoName = resourceSet.addAwtImages(image, mask);
                setLayer(g.label);
                setClip(g.clipArea, g.page.getPageFormat());
                setAlpha(g.composite.getAlpha());
                // The save/restore pair keeps the image matrix from affecting later drawing, while
                // layer, clip and alpha set just before stay in force.
                contentStream.add(saveStateOp);
                contentStream.add(new TransformOperator(af));
                contentStream.add(new DrawXObjectOp(xoName));
                contentStream.add(restoreStateOp);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e.toString());
            }
            return;
        }
        return;
    }

    /**
     * Brings layer, clip, paint and stroke up to date and then writes the shape's outline after
     * g.transform. The outline is painted with fillOp when filled is true and strokeOp otherwise.
     * A shape with no segments adds nothing past the state operators.
     */
    public void fillShape(PdfGraphics g, boolean filled, Shape s) throws PdfException, IOException {
        setLayer(g.label);
        setClip(g.clipArea, g.page.getPageFormat());
        setPaint(filled, g);
        setStroke(filled, g);

        // The AffineTransform copy is passed to getPathIterator, so iterating cannot alter
        // g.transform.
        int lineCount = writePath(s.getPathIterator(new AffineTransform(g.transform)), g.page.getPageFormat().getPaper().getHeight());
        if (lineCount > 0) {
            PathPaintOperator paintOp = filled ? fillOp : strokeOp;
            contentStream.add(paintOp);
            return;
        }
        return;
    }

    /**
     * Writes one text object for the string at (x, y) in g's user space. The font's resource name
     * is cached by object identity: while g.font is the same instance, the cached name is reused
     * without a lookup. Otherwise the name comes from g.fontResources, or from g.openFont when
     * that map has no entry.
     */
    public void drawString(PdfGraphics g, float x, float y, String text) throws PdfException, IOException {
        setLayer(g.label);
        setClip(g.clipArea, g.page.getPageFormat());
        setPaint(true, g);
        PdfName fontRef = null;
        if (this.currentFont != g.font) {
            if (g.fontResources != null) {
                fontRef = (PdfName) g.fontResources.get(g.font);
            }
            if (fontRef == null) {
                fontRef = g.openFont(FontDescriptorFactory.getInstance().getFont(g.font));
            }
            this.currentFontRef = fontRef;
            this.currentFont = g.font;
        } else {
            fontRef = this.currentFontRef;
        }
        this.contentStream.add(PdfGraphics2D.beginTextOp);
        this.contentStream.add(new FontReference(fontRef, g.font.getSize2D()));
        // The text matrix is flip × g.transform × translate(x, y) × font transform × scale(1, -1).
        // The final y flip undoes the page flip inside the text, so glyphs stand upright rather
        // than mirrored.
        AffineTransform af1 = flipTransform(g);
        AffineTransform af2 = g.getTransform();
        af2.translate(x, y);
        af2.concatenate(g.font.getTransform());
        af1.concatenate(af2);
        af1.scale(1.0, -1.0);
        this.contentStream.add(new SetTextMatrixOp(af1));
        // the text in the font's encoding (WinAnsiEncoding for the standard fonts), not in PDFDocEncoding
        AbstractFont pdfFont = resourceSet.getStream(fontRef);
        this.contentStream.add(new ShowTextOp(new PdfString(text, true, pdfFont == null ? null : pdfFont.getFontInstance())));
        this.contentStream.add(PdfGraphics2D.endTextOp);
        return;
    }

    /**
     * Returns at once when the clip is the same object or equal to the one last written. Otherwise
     * it restores and re-saves to drop the old clip. That also drops color, stroke and alpha, so
     * reset() clears their caches and they are written again. An empty Area clips to a rectangle
     * at the origin sized to the imageable width and height. Any other area is written
     * untransformed and clipped with its own winding rule. A null clip leaves the fresh state
     * unclipped.
     */
    private void setClip(Area clip, PageFormat format) throws PdfException, IOException {
        if (clip == this.clipArea || clip != null && clip.equals(this.clipArea)) {
            return;
        }
        this.contentStream.add(restoreStateOp);
        this.contentStream.add(saveStateOp);
        reset();
        if (clip != null) {
            if (clip.isEmpty()) {
                this.contentStream.add(new RectOp(0.0f, 0.0f, (float) format.getImageableWidth(),
                        (float) format.getImageableHeight()));
                this.contentStream.add(clipNonZeroOp);
                this.contentStream.add(endPathOp);
                this.clipArea = clip;
                return;
            }
            PathIterator path = clip.getPathIterator(null);
            writePath(path, format.getPaper().getHeight());
            if (path.getWindingRule() == PathIterator.WIND_EVEN_ODD) {
                this.contentStream.add(clipEvenOddOp);
            } else {
                this.contentStream.add(clipNonZeroOp);
            }
            this.contentStream.add(endPathOp);
        }
        this.clipArea = clip;
    }

    /**
     * Builds a shading object with a function, wraps it in a pattern object and selects that as
     * the fill or stroke color. Cyclic gradients use type number 1 and a calculator function over
     * the page's width and height. Other gradients use type number 2, with the two end points
     * moved through g.transform and y-flipped as coordinates, plus a linear function. In both
     * cases the document flushes the function, the shading and the pattern before setFilter and
     * setMediaBox link them.
     */
    private void writeGradient(boolean filled, PdfGraphics g, GradientPaint gradient) throws PdfException, IOException {
        PdfPage pattern = new PdfPage(2);
        Point2D pt1 = gradient.getPoint1();
        Point2D pt2 = gradient.getPoint2();
        g.transform.transform(pt1, pt1);
        g.transform.transform(pt2, pt2);
        FunctionDictionary shading = new FunctionDictionary();
        shading.setBounds(PdfNames.DEVICE_RGB);
        PdfFunction function;
        if (gradient.isCyclic()) {
            shading.setFunctionType(1);
            PdfArray fns = new PdfArray(4);
            fns.add(new PdfNumber(0));
            fns.add(new PdfNumber(0));
            fns.add(new PdfNumber(g.page.getPageFormat().getPaper().getWidth()));
            fns.add(new PdfNumber(g.page.getPageFormat().getPaper().getHeight()));
            shading.setDomain(fns);
            PdfArray dom = new PdfArray(4);
            dom.add(new PdfNumber(0));
            dom.add(new PdfNumber(g.page.getPageFormat().getPaper().getWidth()));
            dom.add(new PdfNumber(0));
            dom.add(new PdfNumber(g.page.getPageFormat().getPaper().getHeight()));
            shading.put(PdfNames.DOMAIN, dom);
            function = createShadingPattern(gradient, dom,
                    resourceSet.getDocument().getSettings().isCompressionEnabled());
        } else {
            shading.setFunctionType(2);
            PdfArray extend = new PdfArray(2);
            // Both entries true, so the end colors carry on past the two points instead of leaving
            // the area outside unpainted.
            extend.add(new PdfBoolean(true));
            extend.add(new PdfBoolean(true));
            shading.setDecode(extend);
            PdfArray coords = new PdfArray(4);
            coords.add(new PdfNumber(pt1.getX()));
            coords.add(new PdfNumber(g.page.getPageFormat().getPaper().getHeight() - pt1.getY()));
            coords.add(new PdfNumber(pt2.getX()));
            coords.add(new PdfNumber(g.page.getPageFormat().getPaper().getHeight() - pt2.getY()));
            shading.setDomain(coords);
            function = createAxialShading(gradient);
        }
        PdfDocument doc = resourceSet.getDocument();
        doc.flushObject(function);
        doc.flushObject(shading);
        doc.flushObject(pattern);
        shading.setFilter(function);
        pattern.setMediaBox(shading);
        setPatternPaint(filled, resourceSet.addResource(pattern));
    }

    /**
     * Keeps at most one layer section open. With no layer open, a null request does nothing, and a
     * named one writes a begin operator carrying the layer's resource name. With a different layer
     * open, it writes NamedOperator to end it and calls itself for the new one. From "A" to "B"
     * that gives an end then a begin; from "A" to null, just the end.
     */
    private void setLayer(String layer) throws PdfException, IOException {
        if (this.currentLayer == null) {
            if (layer == null) {
                return;
            }
            this.contentStream.add(new SetFontOperator(PdfNames.LAYER_TAG, getLayerName(layer)));
            this.currentLayer = layer;
            return;
        }
        if (layer != null && layer.equals(this.currentLayer)) {
            return;
        }
        this.contentStream.add(new NamedOperator());
        this.currentLayer = null;
        setLayer(layer);
    }

    /**
     * Writes the fill or stroke paint only when it differs, by equals(), from the cached one; an
     * unchanged paint only refreshes alpha through applyComposite. Color becomes a direct color
     * operator, GradientPaint a shading pattern and TexturePaint an image pattern. Any other Paint
     * is drawn into a page-sized image that then serves as a texture.
     */
    private void setPaint(boolean fill, PdfGraphics g) throws PdfException, IOException {
        Paint paint = g.paint;
        AlphaComposite composite = g.composite;
        Paint stored = fill ? this.fillPaint : this.strokePaint;
        if (stored != null && stored.equals(paint)) {
            applyComposite(paint, composite);
            return;
        }
        if (fill) {
            this.fillPaint = paint;
        } else {
            this.strokePaint = paint;
        }
        if (paint instanceof Color) {
            applyComposite(paint, composite);
            if (fill) {
                this.contentStream.add(new PdfColorOperator((Color) paint));
            } else {
                this.contentStream.add(new PdfColorRef((Color) paint));
            }
        } else if (paint instanceof GradientPaint) {
            GradientPaint gp = (GradientPaint) paint;
            // Alpha is the mean of the two end colors' alphas; alphas 255 and 0 give (255 + 0) /
            // 255 / 2 = 0.5. A non-opaque gradient also logs a debug message, and the composite
            // alpha then multiplies the result.
            float alphaF = (gp.getColor1().getAlpha() + gp.getColor2().getAlpha()) / 255.0f / 2.0f;
            if (alphaF != 1.0f) {
                DebugLog.sendMessageChecked(stringTable[1], stringTable[0]);
            }
            if (composite != null) {
                alphaF = alphaF * composite.getAlpha();
            }
            setAlpha(alphaF);
            writeGradient(fill, g, gp);
        } else if (paint instanceof TexturePaint) {
            float alphaF2 = 1.0f;
            TexturePaint texturePaint = (TexturePaint) paint;
            if (composite != null) {
                alphaF2 = composite.getAlpha() * 1.0f;
            }
            setAlpha(alphaF2);
            writeTexturePaint(fill, texturePaint, g);
        } else {
            // any other paint is rendered into a page-sized image and used as a texture
            int imageType = BufferedImage.TYPE_4BYTE_ABGR;
            if (paint.getTransparency() == Transparency.OPAQUE) {
                imageType = BufferedImage.TYPE_3BYTE_BGR;
            }
            // Page width and height are cut to int, so 595.28 becomes 595. Opaque paints use an
            // image type without alpha.
            BufferedImage bi = new BufferedImage((int) g.page.getPageFormat().getWidth(),
                    (int) g.page.getPageFormat().getHeight(), imageType);
            Graphics2D imgGraphics = (Graphics2D) bi.getGraphics();
            imgGraphics.transform(g.transform);
            Shape rect = new Rectangle2D.Double(0.0, 0.0, bi.getWidth(), bi.getHeight());
            try {
                // The image rectangle is taken through the inverse of g.transform, so after
                // imgGraphics applies g.transform the fill covers the whole image. If the
                // transform has no inverse, the untransformed rectangle is filled instead.
                rect = g.transform.createInverse().createTransformedShape(rect);
            } catch (NoninvertibleTransformException ex) {
                ex.printStackTrace();
            }
            imgGraphics.setPaint(paint);
            imgGraphics.fill(rect);
            writeTexturePaint(fill, new TexturePaint(bi, new Rectangle2D.Double(0.0, 0.0, bi.getWidth(),
                    bi.getHeight())), g);
        }
        return;
    }

    /**
     * Switches the fill or the stroke color space to Pattern and then selects the named pattern;
     * the color space must be set first for the pattern name to apply.
     */
    private void setPatternPaint(boolean fill, PdfName pattern) throws PdfException,
            IOException {
        if (fill) {
            this.contentStream.add(new SetFillColorSpaceOp(PdfNames.PATTERN));
            this.contentStream.add(new SetFillColorNameOp(pattern));
        } else {
            this.contentStream.add(new SetStrokeColorSpaceOp(PdfNames.PATTERN));
            this.contentStream.add(new SetStrokeColorNameOp(pattern));
        }
        return;
    }

    /**
     * Compares width, cap, join, miter limit and dash with currentStroke and writes only what
     * changed; a non-BasicStroke is treated as defaultStroke. Java cap codes 0 butt, 1 round and 2
     * square, and join codes 0 miter, 1 round and 2 bevel, match the PDF numbers, so unknown codes
     * fall back to 1. After a change, currentStroke is rebuilt from the new values.
     */
    private void setStroke(boolean fill, PdfGraphics g) throws PdfException, IOException {
        BasicStroke newStroke;
        Stroke str = g.stroke;
        if (!(str instanceof BasicStroke)) {
            newStroke = defaultStroke;
        } else {
            newStroke = (BasicStroke) str;
        }
        boolean differentStroke = false;
        float newLineWidth = newStroke.getLineWidth();
        if (newLineWidth != currentStroke.getLineWidth()) {
            this.contentStream.add(new SetLineWidthOperator(newLineWidth));
            differentStroke = true;
        }
        int cap = newStroke.getEndCap();
        if (cap != currentStroke.getEndCap()) {
            differentStroke = true;
            switch (cap) {
                case 0:
                    this.contentStream.add(new SetLineCapOperator(0));
                    break;
                case 2:
                    this.contentStream.add(new SetLineCapOperator(2));
                    break;
                default:
                    this.contentStream.add(new SetLineCapOperator(1));
                    break;
            }
        }
        int lineJoin = newStroke.getLineJoin();
        if (lineJoin != currentStroke.getLineJoin()) {
            differentStroke = true;
            switch (lineJoin) {
                case 0:
                    this.contentStream.add(new SetLineJoinOperator(0));
                    break;
                case 2:
                    this.contentStream.add(new SetLineJoinOperator(2));
                    break;
                default:
                    this.contentStream.add(new SetLineJoinOperator(1));
                    break;
            }
        }
        float miterLimit = newStroke.getMiterLimit();
        if (miterLimit != currentStroke.getMiterLimit()) {
            differentStroke = true;
            // The miter limit is cut to int, so 10.0 gives 10 and 1.5 gives 1; 0 is written as 1.
            if (miterLimit != 0.0f) {
                this.contentStream.add(new SetMiterLimitOperator((int) miterLimit));
            } else {
                this.contentStream.add(new SetMiterLimitOperator(1));
            }
        }
        float[] dashes = newStroke.getDashArray();
        float dashPhase = newStroke.getDashPhase();
        // The dash is rewritten when the phase or any array entry changes; Arrays.equals treats
        // two null arrays as equal. The phase is written cut to int.
        boolean differentDash = dashPhase != currentStroke.getDashPhase();
        if (!differentDash) {
            differentDash |= !Arrays.equals(dashes, currentStroke.getDashArray());
        }
        if (differentDash) {
            differentStroke = true;
            this.contentStream.add(new DashOperator(dashes, (int) dashPhase));
        }
        if (differentStroke) {
            currentStroke = new BasicStroke(newLineWidth, cap, lineJoin, miterLimit, dashes, dashPhase);
        }
        return;
    }

    /**
     * Type-2 function with exponent 1 over domain [0, 1], which interpolates linearly from color 1
     * to color 2; at t = 0.25 each channel is C0 + 0.25 × (C1 − C0).
     */
    private ExponentialFunction createAxialShading(GradientPaint gradient) throws PdfException,
            IOException {
        ExponentialFunction function = new ExponentialFunction(2);
        function.setExponent(1.0f);
        PdfArray range = new PdfArray(2);
        range.add(new PdfNumber(0));
        range.add(new PdfNumber(1));
        function.setDomain(range);
        function.setC0(PdfArray.fromColor(gradient.getColor1()));
        function.setC1(PdfArray.fromColor(gradient.getColor2()));
        return function;
    }

    /**
     * Writes a calculator program that maps a point (x, y) to RGB for a repeating, mirrored
     * gradient. It projects the point onto the gradient's direction using cos and sin of the angle
     * in degrees, then subtracts pt1's projection. It takes the result modulo twice the length,
     * folds values past the length back down, and divides by the length. That gives 0–1, which
     * blends the two colors channel by channel. For pt1 (0,0), pt2 (100,0) and x = 150: 150 mod
     * 200 = 150 > 100, so 200 − 150 = 50 and 50 / 100 = 0.5, the middle color.
     */
    private CalculatorFunction createShadingPattern(GradientPaint gradient,
                                                    PdfArray domain, boolean compressed) throws PdfException,
            IOException {
        CalculatorFunction cs = new CalculatorFunction(4);
        cs.setDomain(domain);
        PdfArray range = new PdfArray(6);
        range.add(new PdfNumber(0));
        range.add(new PdfNumber(1));
        range.add(new PdfNumber(0));
        range.add(new PdfNumber(1));
        range.add(new PdfNumber(0));
        range.add(new PdfNumber(1));
        cs.setRange(range);
        if (compressed) {
            cs.setFilterSpec((PdfValue) PdfNames.COMPRESSION_FILTER);
        }
        double[] color1Comp = toRgbComponents(gradient.getColor1());
        double[] color2Comp = toRgbComponents(gradient.getColor2());
        // Per-channel differences, so each output channel is color1 + s × difference for blend
        // value s in 0–1.
        double red0 = color2Comp[0] - color1Comp[0];
        double green0 = color2Comp[1] - color1Comp[1];
        double blue0 = color2Comp[2] - color1Comp[2];
        Point2D pt1 = gradient.getPoint1();
        Point2D pt2 = gradient.getPoint2();
        double dist = pt1.distance(pt2);
        double angle = Math.atan2(pt2.getY() - pt1.getY(), pt2.getX() - pt1.getX());
        // pt1's distance along the gradient direction; subtracting it puts the blend's zero at
        // pt1.
        double distOrigin = pt1.getX() * Math.cos(angle) + pt1.getY() * Math.sin(angle);
        double gradientAngle = Math.toDegrees(angle);
        ByteArrayBuilder script = new ByteArrayBuilder();
        script.append(stringTable[7]);
        script.append(decimalFormat.format(gradientAngle)).append(stringTable[6]);
        script.append(decimalFormat.format(gradientAngle)).append(stringTable[2]);
        script.append(decimalFormat.format(distOrigin)).append(stringTable[15]);
        double region = 2.0 * dist;
        script.append(stringTable[13]).append(decimalFormat.format(region)).append(stringTable[14]);

        script.append(decimalFormat.format(region)).append(stringTable[11]);
        script.append(stringTable[13]).append(decimalFormat.format(dist)).append(stringTable[5]).append(
                decimalFormat.format(region));
        script.append(stringTable[10]);
        script.append(decimalFormat.format(dist)).append(stringTable[12]);
        script.append(stringTable[13]);
        script.append(decimalFormat.format(red0)).append(stringTable[8]).append(decimalFormat.format(color1Comp[0])).
                append(stringTable[3]);
        script.append(decimalFormat.format(green0)).append(stringTable[8]).append(decimalFormat.format(color1Comp[1])).
                append(stringTable[9]);
        script.append(decimalFormat.format(blue0)).append(stringTable[8]).append(decimalFormat.format(color1Comp[2])).
                append(stringTable[4]);
        // Stack at this point, from bottom: red, green, blue, which matches the six-number range
        // set above.
        script.append('}');
        OutputStream os = cs.openOutputStream();
        os.write(script.build());
        os.close();
        return cs;
    }

    /**
     * Wraps the texture image in a pattern object sized to the image, with its own resource
     * dictionary and a small content stream that draws the image across w × h. The pattern matrix
     * is flip × g.transform × scale(anchorW / imgW, −anchorH / imgH). A 10×10 image with a 20×20
     * anchor gets scale 2 and −2, so each pixel covers 2×2 units and the negative y keeps rows
     * from being drawn upside down. The pattern is then registered and selected for fill or
     * stroke.
     */
    private void writeTexturePaint(boolean fill, TexturePaint texturePaint,
                                   PdfGraphics g) throws PdfException, IOException {
        BufferedImage img = texturePaint.getImage();
        PdfPage pattern = new PdfPage(1);
        resourceSet.getDocument().flushObject(pattern);
        pattern.setRotation(1);
        pattern.setPageNumber(PdfPage.MODE_ONE);
        pattern.updateFilterChain();
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        pattern.setWidth((float) imgWidth);
        pattern.setHeight((float) imgHeight);
        PdfRectangle bounds = new PdfRectangle(0, 0, imgWidth, imgHeight);
        pattern.setEntries(bounds);
        PageDictionary patternResources = new PageDictionary();
        pattern.setResourceDict(patternResources);
        AffineTransform af = flipTransform(g);
        af.concatenate(g.transform);
        Rectangle2D anchor = texturePaint.getAnchorRect();
        af.scale(anchor.getWidth() / imgWidth, -anchor.getHeight() / imgHeight);
        pattern.setTransform(af);
        PixelImage imgData = ImageConverter.getInstance().toPixelImage(img);
        ImageBuilder imageObject = new ImageBuilder();
        resourceSet.getDocument().flushObject(imageObject);
        imageObject.updateFilterChain();
        imageObject.setSource(imgData);
        PdfName iname = patternResources.addObject((PdfDictionary3) imageObject);
        ContentWriter strm = pattern.getCatalog();
        strm.add(saveStateOp);
        // Stretches the image XObject's unit square to the image's pixel size, matching the bounds
        // set above.
        strm.add(new TransformOperator(imgWidth, 0.0f, 0.0f, imgHeight, 0.0f, 0.0f));
        strm.add(new DrawXObjectOp(iname));
        strm.add(restoreStateOp);
        strm.close();
        setPatternPaint(fill, resourceSet.addResource(pattern));
        return;
    }

    /**
     * Each new alpha value adds a fresh EXT_G_STATE-typed dictionary as a resource and selects it,
     * even if an earlier state had the same value. The value itself goes in through setLineWidth.
     * Repeating the current value writes nothing.
     */
    private void setAlpha(float alphaF) throws PdfException, IOException {
        if (alphaF == this.alphaState) {
            return;
        }
        resourceSet.getDocument().getXrefTable().getDictionary().ensureHeight(1.4f);
        PdfLineStyle curState = new PdfLineStyle();
        curState.reset();
        curState.setLineWidth(alphaF);
        curState.setType(PdfNames.EXT_G_STATE);
        PdfName newName = resourceSet.addResourceObject(curState);
        this.contentStream.add(new SetGraphicsStateOperator(newName));
        this.alphaState = alphaF;
        return;
    }

    /**
     * Alpha is the color's alpha / 255 times the composite's alpha; a Color with alpha 128 under
     * composite 0.5 gives 0.50196 × 0.5 ≈ 0.251. For paints that are not Color, only the composite
     * counts.
     */
    private void applyComposite(Paint paint, AlphaComposite composite) throws PdfException,
            IOException {
        float alpha = 1.0f;
        if (paint != null && (paint instanceof Color)) {
            alpha = ((Color) paint).getAlpha() / 255.0f;
        }
        if (composite != null) {
            alpha *= composite.getAlpha();
        }
        setAlpha(alpha);
        return;
    }

    /**
     * Uses the collection held as the document catalog's metadata, creating and storing it on
     * first use, and adds the named entry to it.
     */
    private FontDescriptor findLayer(String name) throws PdfException, IOException {
        PdfPage4 catalog = resourceSet.getDocument().getXrefTable().getDictionary();
        AcroFormFields layers = catalog.getMetadata();
        if (layers == null) {
            layers = new AcroFormFields();
            catalog.setMetadata(layers);
        }
        return layers.addField(name);
    }

    /**
     * Resolves the layer's entry through findLayer and registers it in this page's resources,
     * returning the name that the layer begin operator refers to.
     */
    private PdfName getLayerName(String name) throws PdfException, IOException {
        PdfName layerRef;
        FontDescriptor layer = findLayer(name);
        layerRef = resourceSet.addSubDictionary(layer);
        return layerRef;
    }

    /**
     * Maps (x, y) to (x, H − y), where H is the paper height; with H = 792, (10, 100) becomes (10,
     * 692). A new object each call, so callers can concatenate onto it freely.
     */
    private AffineTransform flipTransform(PdfGraphics g) throws PdfException,
            IOException {
        return new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, g.page.getPageFormat().getPaper().getHeight());
    }

    /**
     * Returns the caches to the state that follows a fresh save: alpha 1, no fill or stroke paint,
     * default stroke. Called after every restore, since the restore throws away what the caches
     * describe.
     */
    private void reset() {
        this.alphaState = 1.0f;
        this.fillPaint = null;
        this.strokePaint = null;
        this.currentStroke = defaultStroke;
    }

    /**
     * Passes the operator straight to the stream; nothing written here is tracked by the cached
     * layer, clip, paint, stroke, alpha or font state.
     */
    public void write(PdfObject operator) throws PdfException, IOException {
        this.contentStream.add(operator);
    }

    /**
     * Appends raw content text to the stream, likewise without touching any cached state.
     */
    public void writeRaw(String content) throws IOException {
        this.contentStream.add(content);
    }

}

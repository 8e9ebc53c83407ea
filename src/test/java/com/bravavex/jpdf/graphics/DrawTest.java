/*
 * Tests Java2D drawing onto a new page through the Graphics2D from PageHandle, gradient paints
 * saved as shading patterns, PrintJob printing a Printable or a Book into a file, ComponentPrinter
 * printing Swing components, and a pixel-image flip. Most tests save, reopen and rasterize a page
 * through render, then probe pixel colours. The probes treat pixel coordinates as page points: the
 * landscape page renders 842 pixels wide.
 */
package com.bravavex.jpdf.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.core.FunctionDictionary;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.image2.ImageConverter;
import com.bravavex.jpdf.image2.PixelImage;
import com.bravavex.jpdf.objects.ComponentPrinter;
import com.bravavex.jpdf.objects.PageHandle;
import com.bravavex.jpdf.objects.PaperSize;
import com.bravavex.jpdf.objects.PrintJob;
import com.bravavex.jpdf.objects.PrintOptions2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drawing on a page with Java2D, and printing a Printable into a PDF file. */
public class DrawTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawsShapesTextAndImageOnAPage() throws Exception {
        PdfDocument doc = new PdfDocument();
        Graphics2D g = PageHandle.fromPageFormat(doc, PaperSize.SIZE_612X792).getConfig();
        g.setClip(null); // no clip, before anything is drawn
        g.setStroke(new BasicStroke(6));
        g.setColor(Color.blue);
        // With a 6-unit stroke, the line at y 40 covers pixel (150, 40), checked blue below.
        g.drawLine(50, 40, 300, 40);
        g.setColor(Color.green);
        // The oval spans x 300 to 450 and y 80 to 180; its centre (375, 130) is checked green.
        g.fillOval(300, 80, 150, 100);
        g.setColor(Color.black);
        g.setFont(new Font("Serif", Font.PLAIN, 24));
        g.drawString("Hello", 50, 340);
        g.drawString("\u20ac", 200, 340);
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++)
            image.setRGB(i % 4, i / 4, 0xff00ff);
        // The 4 by 4 magenta image is scaled to 100 by 100 at (300, 250), so (350, 300) falls
        // inside it.
        g.drawImage(image, 300, 250, 100, 100, null);
        g.dispose();
        File file = new File(tmp.getRoot(), "drawn.pdf");
        doc.saveTo(file);
        doc.close();

        doc = new PdfDocument(file);
        BufferedImage page = render(doc, 1);
        doc.close();
        assertEquals(0xff0000ff, page.getRGB(150, 40));
        assertEquals(0xff00ff00, page.getRGB(375, 130));
        assertEquals(0xffff00ff, page.getRGB(350, 300));
        // Counts pixels whose blue channel is below 128, so white background counts 0 and black
        // text counts 1, in a box just above the baseline at y 340.
        int dark = 0;
        for (int x = 50; x < 130; x++)
            for (int y = 315; y < 345; y++)
                dark += (page.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
        assertTrue("text drawn", dark > 50);
        dark = 0;
        for (int x = 200; x < 220; x++)
            for (int y = 315; y < 345; y++)
                dark += (page.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
        assertTrue("the euro sign drawn (WinAnsiEncoding 128)", dark > 20);
    }

    @Test
    public void gradientFillsAreSavedAsShadingPatterns() throws Exception {
        PdfDocument doc = new PdfDocument();
        Graphics2D g = PageHandle.fromPageFormat(doc, PaperSize.SIZE_612X792).getConfig();
        g.setPaint(new GradientPaint(100, 100, Color.red, 400, 100, Color.blue));
        g.fillRect(100, 100, 300, 100);
        g.setPaint(new GradientPaint(100, 300, Color.green, 200, 300, Color.black, true));
        g.fillRect(100, 300, 300, 100);
        g.dispose();
        File file = new File(tmp.getRoot(), "gradient.pdf");
        doc.saveTo(file);
        doc.close();
        // the patterns and the type 2 function are dictionaries, not streams that lack a /Length
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The (?s) flag lets .* cross lines, and [^>]* keeps the match inside the dictionary whose
        // type entry was found.
        assertFalse(text.matches("(?s).*/(PatternType|FunctionType) 2[^>]*>>\\s*stream.*"));

        doc = new PdfDocument(file);
        PdfDictionary4 patterns = (PdfDictionary4) doc.document.loadCatalog(false).getPage(1).readPage()
            .getObject(PdfNames.PATTERN);
        // The first gradient runs from red at x 100 to blue at x 400, so its function gives red at
        // 0 and blue at 1.
        PdfFunction axial = shadingOf(patterns, "/P").getFilter();
        assertArrayEquals(new float[] {1, 0, 0}, axial.evaluate(new float[] {0}), 0.001f);
        assertArrayEquals(new float[] {0, 0, 1}, axial.evaluate(new float[] {1}), 0.001f);
        // the cyclic one: a function of the page's x and y, green at 100 and 300, black at 200
        FunctionDictionary shading = shadingOf(patterns, "/P1");
        assertArrayEquals(new float[] {0, 612, 0, 792}, shading.getEncode().toFloatArray(), 0);
        PdfFunction cyclic = shading.getFilter();
        assertArrayEquals(new float[] {0, 1, 0}, cyclic.evaluate(new float[] {100, 400}), 0.001f);
        assertArrayEquals(new float[] {0, 0, 0}, cyclic.evaluate(new float[] {200, 400}), 0.001f);
        // The cycle repeats every 200 units; 350 is halfway from green at 300 to black at 400,
        // giving green 0.5.
        assertArrayEquals(new float[] {0, 0.5f, 0}, cyclic.evaluate(new float[] {350, 400}), 0.001f);
        doc.close();
    }

    /**
     * Looks up the named pattern dictionary, then casts its Shading entry to FunctionDictionary.
     */
    private static FunctionDictionary shadingOf(PdfDictionary4 patterns, String name) throws Exception {
        return (FunctionDictionary) ((PdfDictionary4) patterns.getObject(PdfName.of(name))).getObject(PdfNames.SHADING);
    }

    @Test
    public void printsAPrintableIntoAPdfFile() throws Exception {
        File file = new File(tmp.getRoot(), "printed.pdf");
        PrintJob job = new PrintJob();
        job.setPrintable((g, format, index) -> {
            // Indexes 0 and 1 exist, so the file has two pages; page 2 is index 1, filled blue.
            if (index > 1)
                return Printable.NO_SUCH_PAGE;
            g.setColor(index == 0 ? Color.red : Color.blue);
            g.fillRect(72, 72, 200, 100);
            return Printable.PAGE_EXISTS;
        });
        job.setDestinationFile(file);
        job.print();

        PdfDocument doc = new PdfDocument(file);
        assertEquals(2, doc.getPageCount());
        // Pixel (150, 120) lies in the rectangle from (72, 72) to (272, 172).
        assertEquals(0xff0000ff, render(doc, 2).getRGB(150, 120));
        doc.close();

        // a file that cannot be written fails the print
        job.setDestinationFile(tmp.getRoot());
        try {
            job.print();
            fail();
        } catch (PrinterException expected) {
        }
    }

    @Test
    public void printsALandscapeBookPageOnItsPaper() throws Exception {
        // A 595 by 842 paper turned landscape, so the rendered page is 842 wide.
        PageFormat landscape = new PaperSize(595, 842);
        landscape.setOrientation(PageFormat.LANDSCAPE);
        Book book = new Book();
        Printable painter = (g, format, index) -> {
            g.setColor(Color.blue);
            g.fillRect(20, 20, 100, 50);
            return Printable.PAGE_EXISTS;
        };
        book.append(painter, PaperSize.SIZE_612X792);
        book.append(painter, landscape);
        File file = new File(tmp.getRoot(), "book.pdf");
        PrintJob job = new PrintJob();
        job.setPageable(book);
        job.setDestinationFile(file);
        job.print();

        PdfDocument doc = new PdfDocument(file);
        BufferedImage page = render(doc, 2);
        doc.close();
        assertEquals(842, page.getWidth());
        // (70, 45) lies in the 100 by 50 rectangle drawn at (20, 20) on the landscape page.
        assertEquals(0xff0000ff, page.getRGB(70, 45));
    }

    @Test
    public void printsALabelsText() throws Exception {
        File file = new File(tmp.getRoot(), "label.pdf");
        JFrame frame = new JFrame();
        // The frame is built and shown on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = new JLabel("Component 1");
            label.setFont(new Font("Serif", Font.PLAIN, 30));
            frame.add(label);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    new ComponentPrinter(file).printComponent(frame.getContentPane());
                } catch (PdfException e) {
                    // Runnable cannot throw a checked exception, so the PdfException is wrapped;
                    // invokeAndWait rethrows it wrapped again, failing the test.
                    throw new RuntimeException(e);
                }
            });
        } finally {
            // Runs even when printing fails, so no frame is left open.
            SwingUtilities.invokeAndWait(frame::dispose);
        }

        PdfDocument doc = new PdfDocument(file);
        BufferedImage page = render(doc, 1);
        doc.close();
        // the label, scaled to the width between the margins, at the top of the page
        int dark = 0;
        // The region spans x 72 to 540, the 468 points between the margins of a 612-wide page.
        for (int x = 72; x < 540; x++)
            for (int y = 72; y < 200; y++)
                dark += (page.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
        assertTrue("label text drawn", dark > 1000);
    }

    /** A component twice as high as the page's printable height and four times as wide: page 2 shows its second quarter. */
    @Test
    public void printsAWideComponentFittedToTheHeightSliceBySlice() throws Exception {
        File file = new File(tmp.getRoot(), "wide.pdf");
        JFrame frame = new JFrame();
        JPanel panel = new JPanel() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.red);
                g.fillRect(0, 0, 500, 324);
                g.setColor(Color.blue);
                g.fillRect(500, 0, 500, 324);
            }
        };
        // pack takes this preferred size, which matches the two 500-wide halves painted above.
        panel.setPreferredSize(new Dimension(1000, 324));
        SwingUtilities.invokeAndWait(() -> {
            frame.setContentPane(panel);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                ComponentPrinter printer = new ComponentPrinter(file);
                printer.setScaling(ComponentPrinter.FIT_HEIGHT);
                try {
                    printer.printComponent(panel);
                } catch (PdfException e) {
                    throw new RuntimeException(e);
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
        PdfDocument doc = new PdfDocument(file);
        BufferedImage page = render(doc, 2); // at scale 2 the component's x 234 to 468, all red
        doc.close();
        // Every page point of the slice maps to component x between 234 and 468, left of the red
        // half's end at 500, so the probe must be red.
        assertEquals(0xffff0000, page.getRGB(500, 400));
    }

    @Test
    public void imageFlippedHorizontallyMirrorsItsColumns() throws Exception {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        // The other three pixels stay black, since a new TYPE_INT_RGB image starts at zero.
        image.setRGB(0, 0, 0xff0000);
        PixelImage pixels = ImageConverter.getInstance().toPixelImage(image);
        pixels.rotate(PixelImage.FLIP_HORIZONTAL);
        // A horizontal flip of a 2-wide image moves column 0 to column 1.
        assertEquals(0xffff0000, pixels.getBufferedImage().getRGB(1, 0));
    }

    @Test(expected = PrinterException.class)
    public void printingWithoutAPrintableFails() throws Exception {
        new PrintJob().print();
    }

    private static BufferedImage render(PdfDocument doc, int page) throws Exception {
        List<Object> images = new ArrayList<Object>();
        // Renders the 1-based page with default options into the list and returns its first image.
        doc.getForms().getObjectAt(page).renderTo(new PrintOptions2(), images, false);
        return (BufferedImage) images.get(0);
    }
}

package com.bravavex.jpdf.render;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.bravavex.jpdf.PageViewer;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.gui.scroll.PageView;
import com.bravavex.jpdf.shape.RectangleShape;

public class RenderTest {

    /**
     * A PDF whose pages have the given content streams, with Helvetica as /F1 (WinAnsiEncoding, code 65
     * a second W), a Type3 font /F2 (its glyph a: a 750 x 750 square, 1000 wide), Symbol as /F3, a TrueType
     * font and a Type1 font with no /BaseFont as /F4 and /F5, a 1x1 CMYK yellow image /Im1, an axial shading /Sh1 (red to blue from x 200 to 400, extended at its end)
     * and a shading pattern /P1 (black to white from x 100 to 500 of the page), a shading /Sh2 whose sampled
     * function has 32 bits per sample (0 and the largest), and a CalGray colour space /CG; an annotation with an empty
     * normal appearance dictionary and one with a red square stand on each page.
     */
    static byte[] pdf(String... contents) {
        int n = contents.length;
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++)
            kids.append(5 + 2 * i).append(" 0 R ");
        String[] objects = new String[9 + 2 * n];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>";
        objects[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica"
            + " /Encoding << /BaseEncoding /WinAnsiEncoding /Differences [65 /W] >> >>";
        objects[3] = "<< /Type /XObject /Subtype /Image /Width 1 /Height 1 /ColorSpace /DeviceCMYK"
            + " /BitsPerComponent 8 /Length 4 >>\nstream\n\0\0\u00ff\0\nendstream";
        for (int i = 0; i < n; i++) {
            objects[4 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Annots [" + (7 + 2 * n) + " 0 R " + (8 + 2 * n) + " 0 R] /Contents " + (6 + 2 * i)
                + " 0 R /Resources << /Font << /F1 3 0 R /F2 << /Type /Font /Subtype /Type3 /FontBBox [0 0 750 750]"
                + " /FontMatrix [0.001 0 0 0.001 0 0] /CharProcs << /a " + (5 + 2 * n) + " 0 R >> /Encoding"
                + " << /Differences [97 /a] >> /FirstChar 97 /LastChar 97 /Widths [1000] >>"
                + " /F3 << /Type /Font /Subtype /Type1 /BaseFont /Symbol >> /F4 << /Type /Font /Subtype /TrueType"
                + " /Encoding << /BaseEncoding /WinAnsiEncoding >> >> /F5 << /Type /Font /Subtype /Type1 /FontDescriptor"
                + " << /Type /FontDescriptor /Flags 32 >> /Encoding << /Differences [72 /B] >> >> >> /XObject << /Im1 4 0 R >>"
                + " /Shading << /Sh2 << /ShadingType 2 /ColorSpace /DeviceGray /Coords [0 0 612 0] /Function " + (6 + 2 * n)
                + " 0 R >> /Sh1 << /ShadingType 2 /ColorSpace /DeviceRGB /Coords [200 0 400 0] /Extend [false true]"
                + " /Function << /FunctionType 2 /Domain [0 1] /C0 [1 0 0] /C1 [0 0 1] /N 1 >> >> >> /Pattern << /P1"
                + " << /PatternType 2 /Matrix [1 0 0 1 100 0] /Shading << /ShadingType 2 /ColorSpace /DeviceGray"
                + " /Coords [0 0 400 0] /Function << /FunctionType 2 /Domain [0 1] /C0 [0] /C1 [1] /N 1 >> >> >> >>"
                + " /ColorSpace << /CG [/CalGray << /WhitePoint [0.9505 1 1.089] >>] >> >> >>";
            objects[5 + 2 * i] = "<< /Length " + contents[i].length() + " >>\nstream\n" + contents[i] + "\nendstream";
        }
        objects[4 + 2 * n] = "<< /Length 38 >>\nstream\n1000 0 0 0 750 750 d1 0 0 750 750 re f\nendstream";
        objects[5 + 2 * n] = "<< /FunctionType 0 /Domain [0 1] /Range [0 1] /Size [2] /BitsPerSample 32 /Length 8 >>"
            + "\nstream\n\0\0\0\0\u00ff\u00ff\u00ff\u00ff\nendstream";
        objects[6 + 2 * n] = "<< /Type /Annot /Subtype /Square /Rect [0 0 10 10] /AP << /N << >> >> >>";
        objects[7 + 2 * n] = "<< /Type /Annot /Subtype /Square /Rect [595 0 605 10] /AP << /N " + (9 + 2 * n) + " 0 R >> >>";
        objects[8 + 2 * n] = "<< /Type /XObject /Subtype /Form /BBox [0 0 10 10] /Length 23 >>\nstream\n1 0 0 rg 0 0 10 10 re f\nendstream";
        return TestPdfs.file("", 0, objects);
    }

    static int count(BufferedImage image, int x0, int y0, int x1, int y1, Color c) {
        int found = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (image.getRGB(x, y) == c.getRGB())
                    found++;
        return found;
    }

    @Test
    public void pageImageHasTheFilledColoursTextAndImage() throws Exception {
        PdfDocument doc = new PdfDocument(pdf("0.2 0.4 0.8 rg 100 592 200 100 re f"
            + " BT /F1 48 Tf 1 0 0 rg 100 400 Td (Hello) Tj ET BT /F4 48 Tf 0 1 0 rg 100 200 Td (Hello) Tj ET"
            + " BT /F5 48 Tf 0 0 1 rg 100 300 Td (Hello) Tj ET"
            + " 0 0 1 0 k 400 100 100 100 re f q 100 0 0 100 100 100 cm /Im1 Do Q /CG cs 0.5 sc 400 592 100 100 re f"
            + " BT /F1 48 Tf 1 Tr 4 w 0 0 1 RG -1 0 0 1 300 30 Tm (Hello) Tj ET"));
        BufferedImage image = doc.getMetadata().getPageImage(1, 144);
        assertEquals(1224, image.getWidth());
        assertEquals(1584, image.getHeight());
        // the rectangle: y from 792 - 692 to 792 - 592 points, top down
        assertEquals(new Color(51, 102, 204).getRGB(), image.getRGB(400, 300));
        assertEquals(Color.white.getRGB(), image.getRGB(400, 150));
        // red glyphs on the base line at 400 pt (784 px from the top), none above the text
        assertTrue(count(image, 200, 700, 600, 790, Color.red) > 1000);
        assertEquals(0, count(image, 200, 560, 600, 680, Color.red));
        // fonts without a base font name are drawn too
        assertTrue(count(image, 200, 1100, 600, 1190, Color.green) > 1000);
        assertTrue(count(image, 200, 900, 600, 990, Color.blue) > 1000);
        // the CMYK fill and the CMYK image come out yellow
        assertEquals(Color.yellow.getRGB(), image.getRGB(900, 1300));
        assertEquals(Color.yellow.getRGB(), image.getRGB(300, 1300));
        // CalGray 0.5 under the D65 white point is the sRGB grey of that luminance
        Color grey = new Color(image.getRGB(900, 300));
        assertEquals(188, grey.getRed(), 3);
        assertEquals(grey.getRed(), grey.getGreen(), 2);
        assertEquals(grey.getRed(), grey.getBlue(), 2);
        // an annotation after one with no normal appearance is drawn
        assertEquals(Color.red.getRGB(), image.getRGB(1200, 1574));
        // mirrored text is stroked too, left of its start
        assertTrue(count(image, 300, 1450, 600, 1524, Color.blue) > 100);
    }

    /** A solid annotation border is drawn on the edges of its bounds, wherever they stand. */
    @Test
    public void solidBorderIsDrawnOnItsBounds() throws Exception {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        new BorderAppearance().paint(g, new Rectangle2D.Double(10, 50, 40, 20), Color.red, null);
        g.dispose();
        assertEquals(Color.red.getRGB(), image.getRGB(30, 50));
        assertEquals(Color.red.getRGB(), image.getRGB(30, 69));
        assertEquals(0, count(image, 0, 0, 100, 49, Color.red));
    }

    /** The columns between x0 and x1 of the given row band that hold blue pixels. */
    static int blueColumns(BufferedImage image, int x0, int x1, int y0, int y1) {
        int columns = 0;
        for (int x = x0; x < x1; x++)
            columns += count(image, x, y0, x + 1, y1, Color.blue) > 0 ? 1 : 0;
        return columns;
    }

    @Test
    public void fontsAdvanceByTheirOwnWidthsInTheFontsEncoding() throws Exception {
        // Helvetica at 50 pt: W (code 65 by /Differences and code 87) 944, eacute 556, nbsp 278, so the
        // blue bar starts at 100 + 50 * 2.722 = 236; Symbol alpha beta gamma 631 + 549 + 411: at 179.5
        PdfDocument doc = new PdfDocument(pdf("BT /F1 50 Tf 100 500 Td (AW\\351\\240) Tj 0 0 1 rg (|) Tj ET"
            + " 0 g BT /F3 50 Tf 100 400 Td (abg) Tj 0 0 1 rg (|) Tj ET"
            + " 0 g BT /F4 50 Tf 100 300 Td (HHHH) Tj 0 0 1 rg (|) Tj ET"));
        BufferedImage image = doc.getMetadata().getPageImage(1, 72);
        assertEquals(0, blueColumns(image, 0, 234, 250, 300));
        assertTrue(blueColumns(image, 234, 250, 250, 300) > 0);
        assertEquals(0, blueColumns(image, 250, 612, 250, 300));
        assertEquals(0, blueColumns(image, 0, 177, 350, 400));
        assertTrue(blueColumns(image, 177, 192, 350, 400) > 0);
        assertEquals(0, blueColumns(image, 192, 612, 350, 400));
        // a font with no widths advances by each glyph's outline, so the bar stands after the four H's
        assertEquals(0, blueColumns(image, 0, 200, 450, 500));
    }

    @Test
    public void type3GlyphProceduresAreDrawn() throws Exception {
        // 75 pt squares 100 pt apart, the second one 50 pt further right by the TJ adjustment
        PdfDocument doc = new PdfDocument(pdf("BT /F2 100 Tf 1 0 0 rg 100 500 Td [(a) -500 (a)] TJ ET"));
        BufferedImage image = doc.getMetadata().getPageImage(1, 72);
        assertEquals(Color.red.getRGB(), image.getRGB(137, 255));
        assertEquals(Color.white.getRGB(), image.getRGB(225, 255));
        assertEquals(Color.red.getRGB(), image.getRGB(287, 255));

        // a text rise set before a saved and restored state still moves the glyph
        doc = new PdfDocument(pdf("0 100 Ts BT /F2 100 Tf 1 0 0 rg 100 500 Td (a) Tj ET", "0 100 Ts q Q BT /F2 100 Tf 1 0 0 rg 100 500 Td (a) Tj ET"));
        image = doc.getMetadata().getPageImage(1, 72);
        BufferedImage restored = doc.getMetadata().getPageImage(2, 72);
        for (int y = 0; y < 792; y++)
            assertEquals("row " + y, image.getRGB(137, y), restored.getRGB(137, y));
    }

    @Test
    public void axialShadingsAndShadingPatternsArePainted() throws Exception {
        // sh fills the clip; a pattern fill keeps the page's space with the pattern's matrix, whatever the cm
        PdfDocument doc = new PdfDocument(pdf("q 100 600 400 100 re W n /Sh1 sh Q q 100 350 400 40 re W n /Sh2 sh Q"
            + " q 2 0 0 2 0 0 cm /Pattern cs /P1 scn 50 100 200 50 re f Q"));
        BufferedImage image = doc.getMetadata().getPageImage(1, 72);
        assertEquals(Color.white.getRGB(), image.getRGB(150, 142));
        Color middle = new Color(image.getRGB(300, 142));
        assertEquals(128, middle.getRed(), 2);
        assertEquals(128, middle.getBlue(), 2);
        assertEquals(Color.blue.getRGB(), image.getRGB(450, 142));
        assertEquals(Color.white.getRGB(), image.getRGB(450, 80));
        assertEquals(128, image.getRGB(300, 422) & 0xff, 1);
        for (int x : new int[] {150, 300, 450})
            assertEquals((x - 100) * 255 / 400, image.getRGB(x, 542) & 0xff, 1);
    }

    static BufferedImage shot(Component c) throws Exception {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = image.createGraphics();
            c.paint(g);
            g.dispose();
        });
        return image;
    }

    /** Waits until the centre of the view, beside the cross mark, shows the colour. */
    static BufferedImage waitFor(Component view, Color colour) throws Exception {
        BufferedImage image = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            image = shot(view);
            if (image.getRGB(view.getWidth() / 2 + 30, view.getHeight() / 2) == colour.getRGB())
                return image;
        }
        fail("the view does not show " + colour);
        return image;
    }

    static <T> T find(Container c, Class<T> type, int skip) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && skip-- == 0)
                return type.cast(child);
        }
        return null;
    }

    @Test
    public void viewerShowsPagesPaintsShapesGoesToTheNextAndFirstPageZoomsAndMarksTheEvaluationCopy() throws Exception {
        PdfDocument doc = new PdfDocument(pdf("0 0 1 rg 0 0 612 792 re f", "0 1 0 rg 0 0 612 792 re f"));
        JFrame frame = new JFrame();
        PageViewer[] viewer = new PageViewer[1];
        SwingUtilities.invokeAndWait(() -> {
            viewer[0] = new PageViewer();
            frame.getContentPane().add(viewer[0]);
            frame.setSize(500, 400);
            frame.setVisible(true);
            viewer[0].setDocument(doc);
        });
        try {
            PageView view = find(viewer[0], PageView.class, 0);
            waitFor(view, Color.blue);
            LayoutFlags cell = (LayoutFlags) SwingUtilities.getDeepestComponentAt(view, 100, 100);
            assertEquals(1, cell.getPageIndex());
            // the diagonals of the unlicensed copy's cross meet in the middle of the page
            BufferedImage page = shot(cell);
            assertTrue(count(page, cell.getWidth() / 2 - 1, cell.getHeight() / 2 - 1,
                cell.getWidth() / 2 + 2, cell.getHeight() / 2 + 2, Color.red) > 0);

            // a rectangle drawn on the page and still selected goes into the page without its white handles
            cell.setToolClass(RectangleShape.class);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED})
                cell.dispatchEvent(new MouseEvent(cell, id, 0, 0, id == MouseEvent.MOUSE_PRESSED ? 40 : 140,
                    id == MouseEvent.MOUSE_PRESSED ? 40 : 100, 1, false, MouseEvent.BUTTON1));
            Color fill = ((RectangleShape) cell.getShapeList().get(0)).getFillColor();
            SwingUtilities.invokeAndWait(() -> view.propertyChange(
                new PropertyChangeEvent(viewer[0], "paintShapes", null, null)));
            BufferedImage painted = doc.getMetadata().getPageImage(1, 72);
            assertTrue(count(painted, 0, 0, 612, 792, fill) > 5000);
            assertEquals(0, count(painted, 0, 0, 612, 792, Color.white));

            Container buttons = (Container) viewer[0].getComponent(0);
            SwingUtilities.invokeAndWait(find(buttons, JButton.class, 2)::doClick);
            waitFor(view, Color.green);
            SwingUtilities.invokeAndWait(find(buttons, JButton.class, 0)::doClick);
            waitFor(view, Color.blue);

            float scale = cell.getScale();
            SwingUtilities.invokeAndWait(() -> view.propertyChange(
                new PropertyChangeEvent(viewer[0], "goTo", null, Integer.valueOf(200))));
            assertEquals(2 * scale, cell.getScale(), 0.01);

            // the page is now wider than the view: a step right and one left come back to the start
            JScrollBar across = ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, cell)).getHorizontalScrollBar();
            int start = across.getValue();
            for (int key : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT})
                SwingUtilities.invokeAndWait(() -> view.getKeyListeners()[0].keyReleased(
                    new KeyEvent(view, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
            assertEquals(start, across.getValue());

            // a /FitR destination on page 1 shows page 1 in the middle of the view
            CalcFunctionSimple fitR = new CalcFunctionSimple(doc.document.loadCatalog(false).getPage(1), CalcFunction.KIND_FIVE,
                new PdfNumber[] {new PdfNumber(100), new PdfNumber(100), new PdfNumber(300), new PdfNumber(300)});
            fitR.setValue(doc.document);
            SwingUtilities.invokeAndWait(() -> view.propertyChange(new PropertyChangeEvent(viewer[0], "goTo", null, fitR)));
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(1, ((LayoutFlags) SwingUtilities.getDeepestComponentAt(view, view.getWidth() / 2, view.getHeight() / 2)).getPageIndex());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}

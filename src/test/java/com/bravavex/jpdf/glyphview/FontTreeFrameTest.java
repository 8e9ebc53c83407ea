/*
 * Opens the object-tree frame on a four-object PDF built in memory and expands nodes from the
 * trailer down to the font dictionary, checking the text shown for its BaseFont entry. A second
 * test finds the TrueType head table itself to compute the expected font box, then compares it
 * with the parser's bounds before and after glyphs are read.
 */
package com.bravavex.jpdf.glyphview;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.font.truetype.TrueTypeGlyphs;
import com.bravavex.jpdf.font.truetype.TrueTypeParser;

import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The object-tree browser opened on a PDF shows the document's fonts. */
public class FontTreeFrameTest {

    /** One page whose resources name a Helvetica font. */
    private static byte[] withFont() {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        // Offsets are the builder's length, which equals the byte offset because ISO-8859-1 writes
        // one byte per character.
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Expands the child of {@code node} whose text starts with {@code text}, as a click on its handle does. */
    private static OutlineNode expand(FontTree tree, OutlineNode node, String text) {
        // The first child in order whose text has the prefix wins; no match throws AssertionError,
        // failing the test.
        for (int i = 0; i < node.getChildCount(); i++) {
            OutlineNode child = (OutlineNode) node.getChildAt(i);
            if (child.toString().startsWith(text)) {
                tree.expandPath(new TreePath(child.getPath()));
                return child;
            }
        }
        throw new AssertionError(text + " not under " + node);
    }

    @Test
    public void opensOnADocumentAndListsItsFont() throws Exception {
        FontTreeFrame frame = new FontTreeFrame(new PdfDocument(withFont()).document);
        FontTree tree = (FontTree) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
        OutlineNode node = (OutlineNode) tree.getModel().getRoot();
        // The steps follow withFont's references: Root to object 1, Pages to object 2, Kids to
        // page object 3, then Resources and Font down to F1, object 4.
        for (String step : new String[] {"Trailer", "[1 0 R] Root", "[2 0 R] Pages", "Kids", "[3 0 R]", "Resources", "Font", "[4 0 R] F1"})
            node = expand(tree, node, step);
        // Index 2 is the font dictionary's third entry as written, after Type and Subtype.
        assertEquals("BaseFont: Helvetica", tree.convertValueToText(node.getChildAt(2), false, false, true, 0, false));
        frame.dispose();
    }

    /** A TrueType program names its style, and its box is the head table's, also after an empty glyph is read. */
    @Test
    public void trueTypeProgramHasItsStyleAndItsBox() throws Exception {
        byte[] data = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
        ByteBuffer file = ByteBuffer.wrap(data);
        // The table directory follows the 12-byte header in 16-byte records, each with its tag
        // first and its table offset 8 bytes in.
        int head = 12;
        while (file.getInt(head) != 0x68656164) // the table record of 'head'
            head += 16;
        head = file.getInt(head + 8);
        // The head table holds xMin, yMin, xMax and yMax as signed 16-bit values at offsets 36 to
        // 42.
        short xMin = file.getShort(head + 36), yMin = file.getShort(head + 38);
        Rectangle2D box = new Rectangle2D.Double(xMin, yMin, file.getShort(head + 40) - xMin, file.getShort(head + 42) - yMin);
        TrueTypeGlyphs font = TrueTypeParser.parse(data);
        assertEquals("Bold", font.getStyleName());
        assertEquals(box, font.getBounds());
        for (int glyph = 0; glyph < 10; glyph++)
            font.getGlyph(glyph);
        assertEquals(box, font.getBounds());
    }
}

/*
 * Opens PDFs built in memory by TestPdfs or taken from qpdf-made resources and checks what
 * PdfDocument reads: page count and sizes, Info entries, catalog names and arrays, and page
 * contents through their filters. Variants cover an extra empty xref subsection, an xref stream
 * with object streams, a wrong startxref, TIFF and PNG predictors, and LZW with /EarlyChange 0
 * encoded by hand here. Opening from a path, a URL, a FileStore and byte arrays is checked. Input
 * that is not a PDF, or is cut short, must raise PdfException.
 */
package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;

/** Open an existing PDF and read its pages, Info and streams. */
public class ReadPdfTest {
    @Test
    public void readsAClassicXrefTable() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0));
        DocumentInfo info = doc.getPageTree();
        assertEquals(2, doc.getPageCount());
        assertEquals("1.4", info.getVersion());
        assertEquals("%PDF-1.4\n", doc.document.getTrailer().toString().substring(0, 9));
        assertEquals("Test Title", info.getTitle());
        assertEquals("Jane Doe", info.getAuthor());
        assertEquals("Caf\u00e9", info.getSubject());
        assertEquals("pdf test", info.getKeywords());
        assertEquals("handmade", info.getCreator());
        assertEquals("jpdf tests", info.getProducer());
        // The creation date comes back as a Calendar, and only its year is checked.
        assertEquals(2024, info.getCreationDate().get(Calendar.YEAR));
        assertSize(612, 792, info.getPageFormat(1));
        assertSize(400, 300, info.getPageFormat(2));
        assertFalse(doc.document.loadCatalog(false).getPage(1).getObject(PdfNames.MEDIA_BOX).equals(null));
        doc.close();

        // the object before the xref keyword ends with its first three letters
        doc = new PdfDocument(TestPdfs.classic(0, "5 0 R", "(xre)"));
        assertEquals("Test Title", doc.getPageTree().getTitle());
        doc.close();

        // a subsection of no entries before the others
        doc = new PdfDocument(new String(TestPdfs.classic(0), "ISO-8859-1")
            .replace("xref\n0 9\n0000000000 65535 f \n", "xref\n0 1\n0000000000 65535 f \n9 0\n1 8\n").getBytes("ISO-8859-1"));
        assertEquals("Test Title", doc.getPageTree().getTitle());
        doc.close();
    }

    /** /Aa and /BB have the same hash code, and so have arrays of them. */
    @Test
    public void namesAndArraysWithTheSameHashCodeStayApart() throws Exception {
        // As Java strings, "Aa" and "BB" both hash to 2112 (65 * 31 + 97 = 66 * 31 + 66), so
        // lookups must compare the names themselves.
        PdfDocument doc = new PdfDocument(TestPdfs.file("", 0, "<< /Type /Catalog /Pages 2 0 R /Aa 1 /BB 2 /Arr [[/Aa] [/BB]] >>",
            "<< /Type /Pages /Kids [] /Count 0 >>"));
        PdfDictionary4 catalog = doc.document.getXrefTable().getDictionary();
        assertEquals("1 2", catalog.getObject(PdfName.of("/Aa")) + " " + catalog.getObject(PdfName.of("/BB")));
        PdfArray arrays = (PdfArray) catalog.getObject(PdfName.of("/Arr"));
        // indexOf must find [/BB] at 1, not the equally hashed [/Aa] at 0.
        assertEquals(1, arrays.indexOf(arrays.get(1)));
        doc.close();
    }

    @Test
    public void readsAnXrefStreamWithObjectStreamsMadeByQpdf() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.resource("qpdf-objstm.pdf"));
        assertEquals(2, doc.getPageCount());
        assertEquals("Test Title", doc.getPageTree().getTitle());
        assertSize(612, 792, doc.getPageTree().getPageFormat(1));
        assertEquals("BT /F1 12 Tf 72 712 Td (Hello) Tj ET", contents(doc, 1).trim());
        doc.close();
    }

    @Test
    public void rebuildsTheXrefWhenStartxrefIsWrong() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.classic(-40));
        assertEquals(2, doc.getPageCount());
        assertEquals("Jane Doe", doc.getPageTree().getAuthor());
        doc.close();
    }

    @Test
    public void decodesStreamsThroughTheirFilters() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0, "[7 0 R 8 0 R]"));
        // The /Contents array of objects 7 and 8 is read as one stream, each part through its own
        // filter.
        assertEquals("Hello\n0 0 m 10 10 l S", contents(doc, 1).trim());
        doc.close();
    }

    /** Predictor 2 (TIFF): each sample adds the one /Colors samples to its left in the row. */
    @Test
    public void undoesTheTiffPredictor() throws Exception {
        byte[] raw = "RGBrgbXYZxyz0123456789ab".getBytes("US-ASCII"); // 2 rows of 4 pixels with 3 samples
        ByteArrayOutputStream flate = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(flate)) {
            for (int i = 0; i < raw.length; i++)
                out.write(raw[i] - (i % 12 < 3 ? 0 : raw[i - 3]));
        }
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0, "9 0 R", TestPdfs.stream("/Filter /FlateDecode"
            + " /DecodeParms << /Predictor 2 /Colors 3 /Columns 4 /BitsPerComponent 8 >>", flate.toByteArray())));
        assertEquals(new String(raw, "US-ASCII"), contents(doc, 1).trim());
        doc.close();
    }

    /** LZWDecode with its /DecodeParms: /EarlyChange 0 and a PNG predictor (rows of type Up). */
    @Test
    public void decodesLzwWithItsParameters() throws Exception {
        String text = "q 1 0 0 1 10 5 cm Q ".repeat(30); // 30 rows of 20 bytes
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            // Each 20-byte row starts with PNG filter type 2 (Up), and each later byte goes as its
            // difference from the byte 20 back, in the row above. /Predictor 12 tells the decoder
            // that rows carry such a type byte.
            if (i % 20 == 0)
                png.write(2);
            png.write(text.charAt(i) - (i < 20 ? 0 : text.charAt(i - 20)));
        }
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0, "9 0 R", TestPdfs.stream("/Filter /LZWDecode"
            + " /DecodeParms << /EarlyChange 0 /Predictor 12 /Columns 20 >>", lzwEarlyChange0(png.toByteArray()))));
        // Both sides are trimmed because the text ends in a space.
        assertEquals(text.trim(), contents(doc, 1).trim());
        doc.close();
    }

    @Test
    public void opensAFileAndAUrl() throws Exception {
        java.io.File file = java.io.File.createTempFile("read", ".pdf");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), TestPdfs.classic(0));
        PdfDocument doc = new PdfDocument(file.getPath());
        assertEquals(2, doc.getPageCount());
        doc.close();
        // A UrlFileStore over the file's file: URL must read the same document as the path does.
        doc = new PdfDocument(new UrlFileStore(file.toURI().toURL()));
        assertEquals("Test Title", doc.getPageTree().getTitle());
        doc.close();
    }

    @Test(expected = PdfException.class)
    public void refusesAFileThatIsNotAPdf() throws Exception {
        new PdfDocument("just some text, no PDF".getBytes("US-ASCII"));
    }

    /**
     * A damaged file (its first 40 bytes) is refused from bytes and from a file, so is one that ends
     * right after its version, and the next file opens.
     */
    @Test(timeout = 20000)
    public void refusesATruncatedFile() throws Exception {
        byte[] head = Arrays.copyOf(TestPdfs.classic(0), 40);
        java.io.File file = java.io.File.createTempFile("truncated", ".pdf");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), head);
        // The three sources are the 40 bytes as a FileStore, the same bytes in memory, and only
        // the first 8 bytes, the version header. The timeout fails the check if any of them makes
        // the reader hang instead of throwing.
        for (ByteSource source : new ByteSource[] {new FileStore(file), new ByteArrayStore(head),
                new ByteArrayStore(Arrays.copyOf(head, 8))}) {
            try {
                new PdfDocument(source).close();
                fail("opened " + source.getPath());
            } catch (PdfException expected) {
            }
        }
        // A good file must still open after those failures.
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0));
        assertEquals(2, doc.getPageCount());
        doc.close();
    }

    /** LZW codes for the bytes one by one, 9 bits and more as the decoder's table grows (/EarlyChange 0). */
    private static byte[] lzwEarlyChange0(byte[] data) {
        // Builds the codes as one big integer, starting with the clear-table code 256 in 9 bits.
        // Each data byte goes as its own literal code, and 257 ends the data.
        BigInteger bits = BigInteger.valueOf(256); // clear table
        int width = 9;
        int count = 9;
        for (int i = 0; i <= data.length; i++) {
            bits = bits.shiftLeft(width).or(BigInteger.valueOf(i < data.length ? data[i] & 0xff : 257)); // 257 ends
            count += width;
            // After code i (i > 0) the decoder has added i entries from 258 on, so its next entry
            // is 258 + i. With /EarlyChange 0 the width grows once that reaches 1 << width. For
            // example 258 + 254 = 512, so codes from i = 255 take 10 bits.
            if (i > 0 && 258 + i >= 1 << width)
                width++;
        }
        // Shifting by -count & 7 pads with zero bits to a byte boundary, so 27 bits get 5 more for
        // 32. The clear code's leading 1 then tops the first byte, so toByteArray puts a zero sign
        // byte in front. Keeping the last (count + 7) / 8 bytes drops it.
        byte[] bytes = bits.shiftLeft(-count & 7).toByteArray();
        return Arrays.copyOfRange(bytes, bytes.length - (count + 7) / 8, bytes.length);
    }

    private static String contents(PdfDocument doc, int page) throws Exception {
        // ISO-8859-1 maps each decoded byte to one char, so content compares byte for byte.
        try (InputStream in = doc.document.loadCatalog(false).getPage(page).openInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("ISO-8859-1");
        }
    }

    private static void assertSize(double width, double height, PageFormat format) {
        // Sizes are compared in points to within 0.01.
        assertEquals(width, format.getWidth(), 0.01);
        assertEquals(height, format.getHeight(), 0.01);
    }
}

package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.junit.Test;

/** Issue 4: open an existing PDF and read its pages, Info and streams. */
public class ReadPdfTest {
    @Test
    public void readsAClassicXrefTable() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0));
        DocumentInfo info = doc.getPageTree();
        assertEquals(2, doc.getPageCount());
        assertEquals("1.4", info.getVersion());
        assertEquals("Test Title", info.getTitle());
        assertEquals("Jane Doe", info.getAuthor());
        assertEquals("Caf\u00e9", info.getSubject());
        assertEquals("pdf test", info.getKeywords());
        assertEquals("handmade", info.getCreator());
        assertEquals("jpdf tests", info.getProducer());
        assertEquals(2024, info.getCreationDate().get(Calendar.YEAR));
        assertSize(612, 792, info.getPageFormat(1));
        assertSize(400, 300, info.getPageFormat(2));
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
        assertEquals("Hello\n0 0 m 10 10 l S", contents(doc, 1).trim());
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
        doc = new PdfDocument(new UrlFileStore(file.toURI().toURL()));
        assertEquals("Test Title", doc.getPageTree().getTitle());
        doc.close();
    }

    @Test(expected = PdfException.class)
    public void refusesAFileThatIsNotAPdf() throws Exception {
        new PdfDocument("just some text, no PDF".getBytes("US-ASCII"));
    }

    private static String contents(PdfDocument doc, int page) throws Exception {
        try (InputStream in = doc.document.loadCatalog(false).getPage(page).openInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("ISO-8859-1");
        }
    }

    private static void assertSize(double width, double height, PageFormat format) {
        assertEquals(width, format.getWidth(), 0.01);
        assertEquals(height, format.getHeight(), 0.01);
    }
}

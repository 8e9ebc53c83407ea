/*
 * Builds documents through PdfDocument and its page tree, writes them with saveTo or save, then
 * reopens the result with a fresh PdfDocument and compares what comes back: page sizes, info
 * entries, the open action chain, stream data and dates. The helpers format and create give fixed
 * page sizes, and sizes turns every page's format into "WxH" text, so a whole page list is checked
 * by one assertEquals. Each test closes every document it opens. The date test changes the
 * JVM-wide default time zone and restores it in a finally block.
 */
package com.bravavex.jpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDate;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.forms.LinkField;
import com.bravavex.jpdf.forms.ListField;
import com.bravavex.jpdf.handler.PageTree;
import com.bravavex.jpdf.layout2.NamedValue;
import com.bravavex.jpdf.layout2.PermissionSet;
import com.bravavex.jpdf.layout2.SignatureRecord;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Creates, changes and saves documents, and reads the saved files back. */
public class SavePdfTest {
    /**
     * Gives each test a fresh directory that is deleted after it, so fixed names such as
     * created.pdf never meet a file left by another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The imageable area covers the whole sheet and the orientation stays PageFormat's default
     * portrait, so getWidth and getHeight later report exactly w and h.
     */
    private static PageFormat format(double w, double h) {
        PageFormat f = new PageFormat();
        Paper p = new Paper();
        p.setSize(w, h);
        p.setImageableArea(0, 0, w, h);
        f.setPaper(p);
        return f;
    }

    /** A new document with pages of 612 x 792 and 300 x 400, a title, an author and a creator. */
    private static PdfDocument create(PageSetup setup) throws Exception {
        PdfDocument doc = new PdfDocument(setup);
        // The tree is fetched with true wherever pages are added, and with false where the tests
        // only read pages.
        PageTree tree = doc.document.loadCatalog(true);
        tree.appendNewPage(format(612, 792));
        tree.appendNewPage(format(300, 400));
        doc.getPageTree().setTitle("Saved Title");
        doc.getPageTree().setAuthor("Saver");
        doc.getPageTree().setCreator("Maker");
        return doc;
    }

    private static String sizes(PdfDocument doc) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Pages are numbered from 1 to getPageCount inclusive; the int casts drop fractions, so
        // 612.0 becomes "612", and trim removes the last separator, e.g. "612x792 300x400"; a
        // document without pages gives "".
        for (int i = 1; i <= doc.getPageCount(); i++) {
            PageFormat f = doc.getPageTree().getPageFormat(i);
            sb.append((int) f.getWidth()).append('x').append((int) f.getHeight()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void createdDocumentIsSavedAndReopened() throws Exception {
        File file = new File(tmp.getRoot(), "created.pdf");
        PdfDocument doc = create(new PageSetup());
        doc.saveTo(file);
        doc.close();

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // lastIndexOf picks the final startxref keyword, and +9 skips its nine letters, so for
        // "startxref\n1234\n%%EOF" the tail is "1234\n%%EOF" and xref is 1234.
        String tail = text.substring(text.lastIndexOf("startxref") + 9).trim();
        int xref = Integer.parseInt(tail.substring(0, tail.indexOf('\n')).trim());
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset; the
        // offset must point at a classic xref table whose first section starts at object 0.
        assertTrue(text.startsWith("xref\n0 ", xref));
        assertTrue(tail.endsWith("%%EOF"));

        PdfDocument re = new PdfDocument(file);
        assertEquals("612x792 300x400", sizes(re));
        assertEquals("Saved Title", re.getPageTree().getTitle());
        assertEquals("Saver", re.getPageTree().getAuthor());
        assertEquals("Maker", re.getPageTree().getCreator());
        re.close();
    }

    @Test
    public void incrementalSaveAppendsTheChange() throws Exception {
        File file = new File(tmp.getRoot(), "changed.pdf");
        PdfDocument doc = create(new PageSetup());
        doc.saveTo(file);
        doc.close();
        // Kept to prove that the second save only appends to the file.
        byte[] original = Files.readAllBytes(file.toPath());

        PdfDocument opened = new PdfDocument(file);
        opened.getPageTree().setSubject("Changed :-) \u03a9"); // UTF-16, a lone parenthesis among its bytes
        opened.save();
        opened.close();

        byte[] saved = Files.readAllBytes(file.toPath());
        assertTrue(saved.length > original.length);
        // The file grows, and its first original.length bytes are unchanged, so the new subject
        // was written after the old revision.
        assertArrayEquals(original, Arrays.copyOf(saved, original.length));
        PdfDocument re = new PdfDocument(file);
        assertEquals("Changed :-) \u03a9", re.getPageTree().getSubject());
        // The title exists only in the first revision, so reading it shows the reader still sees
        // the older objects.
        assertEquals("Saved Title", re.getPageTree().getTitle());
        re.close();
    }

    @Test
    public void insertedAndReplacedPagesAreSaved() throws Exception {
        File file = new File(tmp.getRoot(), "pages.pdf");
        PdfDocument doc = create(new PageSetup());
        PageTree tree = doc.document.loadCatalog(true);
        // Index 1 puts the new page before the first one, giving 100x200, 612x792, 300x400;
        // replacePage(3, ...) then swaps the third page, 300x400, for the 400x500 page.
        tree.insertNewPage(format(100, 200), 1);
        PdfDictionary2 page = new PdfDictionary2();
        // The new page dictionary is registered with the document before it gets a format and
        // enters the tree, the same order the stream test uses.
        doc.document.flushObject(page);
        page.setPageFormat(format(400, 500));
        tree.replacePage(3, page);
        doc.saveTo(file);
        doc.close();

        PdfDocument re = new PdfDocument(file);
        assertEquals("100x200 612x792 400x500", sizes(re));
        re.close();
    }

    @Test
    public void exportWithXrefAndObjectStreams() throws Exception {
        PdfDocument doc = create(new PageSetup());
        PageSetup setup = new PageSetup();
        // The output must contain /Type /XRef and /Type /ObjStm, so mode '1' writes
        // cross-reference and object streams; the encryption passwords are "owner" and "user".
        setup.setXrefMode('1');
        setup.setEncryptionParameters(new SignatureRecord("owner", "user", new PermissionSet()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These options come from a second PageSetup passed only to this export, not from the one
        // the document was created with.
        doc.getPageNodes().saveTo(out, setup);
        doc.close();

        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("/Type /XRef"));
        assertTrue(text.contains("/Type /ObjStm"));
        // The bytes are reopened with NamedValue("user"), one of the two passwords given to the
        // export.
        PdfDocument re = new PdfDocument(out.toByteArray(), new NamedValue("user"));
        assertEquals("612x792 300x400", sizes(re));
        assertEquals("Saved Title", re.getPageTree().getTitle());
        re.close();
    }

    /** An unlicensed copy marks each page it saves once, whatever keys the input's pages carry. */
    @Test
    public void savedPagesCarryTheEvaluationCrossOnce() throws Exception {
        File file = new File(tmp.getRoot(), "marked.pdf");
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0, "5 0 R /EvaluationMark true"));
        doc.getPageTree().setTitle("Changed");
        // The file is written twice, by saveTo and then by an appending save, so the count also
        // covers the second revision.
        doc.saveTo(file);
        doc.getPageTree().setSubject("Changed again");
        doc.save();
        doc.close();

        PdfDocument re = new PdfDocument(file);
        for (int page = 1; page <= 2; page++) {
            String content = new String(re.document.loadCatalog(false).getPage(page).openInputStream().readAllBytes(),
                StandardCharsets.ISO_8859_1);
            // "1 0 0 RG" sets a red stroke colour; the number of pieces from split, minus one,
            // counts its occurrences, and exactly one is expected on each of the two pages.
            assertEquals("crosses on page " + page, 1, content.split("1 0 0 RG").length - 1);
        }
        re.close();
    }

    /** An action added to a document whose open action is a destination follows a go-to action to it. */
    @Test
    public void addedActionsFollowTheOpenActionAndNameTheirFields() throws Exception {
        File file = new File(tmp.getRoot(), "actions.pdf");
        // The catalog's /OpenAction is a bare destination array, and the form has one text field
        // named "name" on page object 3.
        PdfDocument doc = new PdfDocument(TestPdfs.file("", 0, "<< /Type /Catalog /Pages 2 0 R /OpenAction [3 0 R /Fit]"
            + " /AcroForm << /Fields [4 0 R] >> >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>",
            "<< /FT /Tx /T (name) /Rect [20 250 200 270] /Type /Annot /Subtype /Widget /P 3 0 R >>"));
        LinkField submit = LinkField.create(doc);
        submit.setNames(new String[] {"name"});
        ListField reset = ListField.create(doc);
        reset.setValues(new String[] {"name"});
        // Order matters: the LinkField, added first, is read back as the SubmitForm action and the
        // ListField as the ResetForm action, each linked through /Next.
        doc.addAction(submit);
        doc.addAction(reset);
        doc.saveTo(file);
        doc.close();

        PdfDocument re = new PdfDocument(file);
        // After saving, /OpenAction is no longer the array but a GoTo dictionary whose /D holds
        // the old destination.
        PdfDictionary4 action = (PdfDictionary4) re.document.getXrefTable().getDictionary().getObject(PdfNames.OPEN_ACTION);
        // Spacing is normalised first, so "[3 0 R /Fit ]" and "[3  0 R /Fit]" both compare as "[3
        // 0 R /Fit]".
        assertEquals("[3 0 R /Fit]", action.getObject(PdfName.of("/D")).toString().replaceAll("\\s+", " ").replace(" ]", "]"));
        assertEquals("GoTo", action.getObject(PdfName.of("/S")).toString());
        for (String type : new String[] {"SubmitForm", "ResetForm"}) {
            // Each pass steps one /Next further: GoTo, then SubmitForm, then ResetForm.
            action = (PdfDictionary4) action.getObject(PdfName.of("/Next"));
            assertEquals(type, action.getObject(PdfName.of("/S")).toString());
            assertEquals("name", ((PdfArray) action.getObject(PdfName.of("/Fields"))).get(0).toString());
        }
        re.close();
    }

    /** Data written through /RunLengthDecode reads back byte for byte: zeros, a last odd byte, runs past 128. */
    @Test
    public void runLengthStreamsReadBackAsWritten() throws Exception {
        PdfDocument doc = new PdfDocument(TestPdfs.classic(0));
        // In RunLengthDecode one run covers at most 128 bytes, so 129 "A"s need two runs; "A\0B"
        // has a zero byte inside, and "xyzzy" ends on a literal byte.
        for (String data : new String[] {"A\0B", "A".repeat(129), "xyzzy"}) {
            PdfStream stream = new PdfStream();
            // The stream is registered with the document before its filter is set and data is
            // written.
            doc.document.flushObject(stream);
            stream.put(PdfNames.FILTER, PdfNames.RUN_LENGTH_DECODE);
            try (OutputStream out = stream.openOutputStream()) {
                out.write(data.getBytes(StandardCharsets.ISO_8859_1));
            }
            // The read only happens after the try block has closed the output stream; the bytes
            // come back decoded.
            assertEquals(data, new String(stream.openInputStream().readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        doc.close();
    }

    /** A date in summer time is written with the zone's summer offset, and read back as the same instant. */
    @Test
    public void datesKeepTheirInstantInSummerTime() {
        // setDefault changes the zone for the whole JVM, so the old default is kept and restored
        // in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // Calendar.getInstance runs after setDefault, so the calendar is in the Berlin zone,
            // and clear() zeroes every field, milliseconds included.
            Calendar noon = Calendar.getInstance();
            noon.clear();
            noon.set(2024, Calendar.JULY, 1, 12, 0, 0);
            PdfDate date = new PdfDate(noon);
            // The expected string follows the PDF date form D:YYYYMMDDHHmmSS with offset +HH'mm';
            // Berlin's summer offset is +02'00'.
            assertEquals("D:20240701120000+02'00'", date.toString());
            // A PDF date has no milliseconds, so the parsed time is cut to whole seconds before
            // being compared with the original instant.
            assertEquals(noon.getTimeInMillis(), PdfDate.toCalendar(date).getTimeInMillis() / 1000 * 1000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

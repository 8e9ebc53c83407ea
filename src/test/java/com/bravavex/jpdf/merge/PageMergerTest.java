/*
 * Tests page merging by writing small PDFs whose page widths and text fields are chosen per test,
 * merging them into a target with copyFrom, print or PageMerger.copyPages, then reopening the
 * target file to check page order through the widths or the merged field names. The target is read
 * back after dispose with no separate save call, so each assertion depends on dispose writing the
 * merged target by then. The form field is shared state that each call of pdf copies into its
 * AcroForm dictionary, so a test must set it before building each file.
 */
package com.bravavex.jpdf.merge;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.handler.FieldList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageMergerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // entries of the next file's form dictionary beside /Fields
    private String form = "";

    // A PDF whose pages are as wide as the widths given, page 1 with a text field of each name.
    private File pdf(int[] widths, String[] fields) throws Exception {
        // Object numbers: 1 catalog, 2 page tree, then n pages, n content streams, the AcroForm at
        // first - 1 and the widgets from first; with one page the first widget is object 6.
        int n = widths.length, first = 4 + 2 * n;
        StringBuilder kids = new StringBuilder(), annots = new StringBuilder(), body = new StringBuilder();
        for (int i = 0; i < n; i++)
            kids.append(3 + i).append(" 0 R ");
        for (int i = 0; i < fields.length; i++)
            annots.append(first + i).append(" 0 R ");
        // objs[i] holds object i + 1, so the array ends at the last widget.
        String[] objs = new String[first - 1 + fields.length];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R /AcroForm " + (first - 1) + " 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>";
        for (int i = 0; i < n; i++) {
            // Only the first page gets /Annots, and each widget's /P points to object 3, that
            // page.
            objs[2 + i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + widths[i] + " 792] /Contents ["
                    + (3 + n + i) + " 0 R]" + (i == 0 ? " /Annots [" + annots + "]" : "") + " >>";
            // Length 8 counts the seven characters of the drawing operators and their newline.
            objs[2 + n + i] = "<< /Length 8 >>\nstream\n0 0 m S\n\nendstream";
        }
        objs[first - 2] = "<< " + form + " /Fields [" + annots + "] >>";
        for (int i = 0; i < fields.length; i++)
            objs[first - 1 + i] = "<< /Type /Annot /Subtype /Widget /FT /Tx /T (" + fields[i]
                    + ") /Rect [0 0 50 20] /P 3 0 R >>";
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        body.append("%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            // Offsets are the builder's length, which equals the byte offset because ISO-8859-1
            // writes one byte per character.
            xref.append(String.format("%010d 00000 n \n", body.length()));
            body.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        String end = "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + body.length() + "\n%%EOF\n";
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((body.toString() + xref + end).getBytes("ISO-8859-1"));
        }
        return file;
    }

    private static String widths(File file) throws Exception {
        PdfDocument doc = new PdfDocument(file);
        StringBuilder s = new StringBuilder();
        // Pages are numbered from 1; each width is truncated to int and the list is
        // space-separated.
        for (int i = 1; i <= doc.getNumberOfPages(); i++)
            s.append((int) doc.loadCatalog(true).getPage(i).getPageFormat().getWidth()).append(' ');
        doc.dispose();
        return s.toString().trim();
    }

    @Test
    public void mergesDocumentAtPositionAndSavesIt() throws Exception {
        File target = pdf(new int[] { 600, 601 }, new String[0]);
        PdfDocument doc = new PdfDocument(target), source = new PdfDocument(pdf(new int[] { 700 }, new String[0]));
        // Position 2 makes the copied page the second page, between the target's two pages.
        doc.loadPages(true).copyFrom(source, 2);
        doc.dispose();
        source.dispose();
        assertEquals("600 700 601", widths(target));
    }

    @Test
    public void mergesFilesAtTheEnd() throws Exception {
        File target = pdf(new int[] { 600 }, new String[0]);
        PdfDocument doc = new PdfDocument(target);
        // Position -1 appends both files' pages after the existing page, in array order.
        doc.loadPages(true).print(new File[] { pdf(new int[] { 700, 701 }, new String[0]),
                pdf(new int[] { 800 }, new String[0]) }, -1);
        doc.dispose();
        assertEquals("600 700 701 800", widths(target));
    }

    @Test
    public void mergedFieldOfATakenNameGoesUnderANewParent() throws Exception {
        File target = pdf(new int[] { 600 }, new String[] { "name", "city" });
        PdfDocument doc = new PdfDocument(target), source = new PdfDocument(pdf(new int[] { 700 }, new String[] { "name" }));
        doc.loadPages(true).copyFrom(source, -1);
        doc.dispose();
        source.dispose();
        doc = new PdfDocument(target);
        // The copied name field clashes with the target's own, so it is renamed under a new
        // parent; city is unique and stays as it is.
        assertEquals(Arrays.asList("name", "city", "MergedDoc1.name"), new FieldList(doc).getNames());
        doc.dispose();
    }

    /** The form's default resources get the fonts of the other form, whichever of the two has none. */
    @Test
    public void mergesFormResourcesWhereOneSideHasNoFonts() throws Exception {
        String fonts = "/DR << /Font << /Helv << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >>";
        // Runs both orders: first the target has empty resources and the source has the font, then
        // the reverse.
        for (String[] dr : new String[][] { { "/DR << >>", fonts }, { fonts, "/DR << >>" } }) {
            // The target is built with dr[0], the source with dr[1].
            form = dr[0];
            File target = pdf(new int[] { 600 }, new String[] { "name" });
            form = dr[1];
            PdfDocument doc = new PdfDocument(target), source = new PdfDocument(pdf(new int[] { 700 }, new String[] { "city" }));
            doc.loadPages(true).copyFrom(source, -1);
            doc.dispose();
            source.dispose();
            doc = new PdfDocument(target);
            assertEquals(Arrays.asList("name", "city"), new FieldList(doc).getNames());
            assertEquals("<</Helv <</Type /Font/Subtype /Type1/BaseFont /Helvetica>>>>",
                    doc.getXrefTable().getDictionary().getAcroForm().getResources().getObject(PdfNames.FONT).toString());
            doc.dispose();
        }
    }

    @Test
    public void copiesChosenPagesOfARange() throws Exception {
        File target = pdf(new int[] { 600, 601 }, new String[0]);
        PdfDocument doc = new PdfDocument(target), source = new PdfDocument(pdf(new int[] { 700, 701 }, new String[0]));
        // The result shows source pages taken in the order 2, 1 and placed from the second
        // position.
        doc.loadPages(true).print(source, new int[] { 2, 1 }, new int[] { 2 });
        doc.dispose();
        source.dispose();
        assertEquals("600 701 700 601", widths(target));
    }

    @Test
    public void oneMergerCopiesPagesOfTwoSourcesWithTheirOwnObjects() throws Exception {
        // both sources hold their widget as object 6; the second page must not get the first one's copy
        File target = pdf(new int[] { 600 }, new String[0]);
        PdfDocument doc = new PdfDocument(target), first = new PdfDocument(pdf(new int[] { 700 }, new String[] { "name" })),
                second = new PdfDocument(pdf(new int[] { 800 }, new String[] { "city" }));
        com.bravavex.jpdf.handler.merge.PageMerger merger = new com.bravavex.jpdf.handler.merge.PageMerger();
        // The same merger copies from both sources, so each copy must map the source's own object
        // 6, not one reused from the first source.
        merger.copyPages(doc, first, new int[] { 1 }, 2, false);
        merger.copyPages(doc, second, new int[] { 1 }, 3, false);
        doc.dispose();
        doc = new PdfDocument(target);
        PdfArray annots = (PdfArray) doc.loadCatalog(true).getPage(3).getObject(PdfName.of("/Annots"));
        assertEquals("city", ((PdfString) ((PdfDictionary4) annots.get(0)).getObject(PdfNames.T)).toString());
        doc.dispose();
    }
}

/*
 * Tests outlines, named destinations, the root action and link annotations on a two-page document
 * built in memory by outlined(). Most tests change the structure through the library, save it to a
 * temporary file and reopen it, so each check covers both the in-memory change and what is
 * written. The titles helper flattens the top-level outline into text for comparison, and fit
 * builds the page destinations that bookmarks, names and links point at. One test checks the
 * outline panel and tree rendering instead.
 */
package com.bravavex.jpdf.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravavex.jpdf.NameTreeAccess;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.action.CalcFunctionFactory;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.annotation.AnnotationFactory;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.file.FileSpec;
import com.bravavex.jpdf.forms.LinkAnnotation;
import com.bravavex.jpdf.forms.TextField;
import com.bravavex.jpdf.objects.PageHandle;
import com.bravavex.jpdf.objects.PrintGraphics;
import com.bravavex.jpdf.outline.view.OutlinePanel;
import com.bravavex.jpdf.ui.OutlineTree;
import com.bravavex.jpdf.outline.view.TablePanel;
import com.bravavex.jpdf.page.Page;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Bookmarks, named destinations, actions and link annotations, saved and read back. */
public class StructureTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; saveAndReopen names its files
     * by counting what is already in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two pages and two bookmarks: "Start" goes to page 1, "Web" runs a URI action. */
    private static byte[] outlined() {
        // Array entry i becomes object i + 1, so the "N 0 R" references inside these strings
        // depend on this order.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R /Outlines 5 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>",
            "<< /Type /Outlines /First 6 0 R /Last 7 0 R /Count 2 >>",
            "<< /Title (Start) /Parent 5 0 R /Next 7 0 R /Dest [3 0 R /Fit] >>",
            "<< /Title (Web) /Parent 5 0 R /Prev 6 0 R /A << /S /URI /URI (http://x.org/) >> >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // "0 8" covers the free object 0 plus seven objects; each entry is exactly 20 bytes: a
        // ten-digit offset, a space, a five-digit generation, a space, the flag, a space and a
        // newline.
        StringBuilder xref = new StringBuilder("xref\n0 8\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before the object is appended, so it points at its "N 0 obj"
            // line; string length equals byte offset because all text is ASCII, written as
            // ISO-8859-1 with one byte per character.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // Where the xref keyword starts, the offset written after startxref.
        int start = out.length();
        // /Size 8 counts the seven objects plus object 0.
        out.append(xref).append("trailer\n<< /Size 8 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private PdfDocument saveAndReopen(PdfDocument doc) throws Exception {
        // The first save in a test writes out0.pdf and the next out1.pdf, so later saves don't
        // overwrite earlier ones.
        File file = new File(tmp.getRoot(), "out" + tmp.getRoot().list().length + ".pdf");
        doc.saveTo(file);
        doc.close();
        return new PdfDocument(file);
    }

    /** A /Fit destination to the page. */
    private static FileSpec fit(PdfDocument doc, int page) throws Exception {
        // Takes the given page from the catalog and builds a KIND_NINE destination with no numeric
        // operands, which the factory then wraps as a FileSpec.
        CalcFunctionSimple dest = new CalcFunctionSimple(doc.document.loadCatalog(true).getPage(page),
            CalcFunction.KIND_NINE, new PdfNumber[0]);
        return (FileSpec) CalcFunctionFactory.getInstance().wrap(dest);
    }

    /**
     * Follows next-sibling links from the root only, so nested bookmarks are not listed. Each item
     * becomes "name:value", joined by spaces with the last space trimmed; here Start, pointing at
     * page 1, shows 1, and Web, which has only an action, shows -1.
     */
    private static String titles(PdfNodeFinder outline) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (PdfNode n = outline.getRoot(); n != null; n = n.getNextSibling())
            sb.append(n.getName()).append(':').append(n.getValue()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void bookmarkToPageTwoIsAddedSavedAndReadBack() throws Exception {
        PdfDocument doc = new PdfDocument(outlined());
        PdfNodeFinder outline = doc.getForms().getRootTree();
        assertEquals("Start:1 Web:-1", titles(outline));
        PdfStreamNode two = PdfStreamNode.fromContext(doc);
        two.setName("Two");
        two.setValueObject(fit(doc, 2));
        // linkChild appends after the last top-level item, as the reread order and Web being Two's
        // previous sibling show.
        outline.linkChild(two);

        PdfDocument re = saveAndReopen(doc);
        outline = re.getForms().getRootTree();
        assertEquals("Start:1 Web:-1 Two:2", titles(outline));
        // Checks that the backward link is also rebuilt after reloading, not just the forward
        // order.
        assertEquals("Web", outline.findByName("Two").getPrevSibling().getName());
        re.close();
    }

    @Test
    public void outlinePanelShowsTheTitlesAndTellsTheSelection() throws Exception {
        OutlinePanel panel = new OutlinePanel();
        panel.setSource(new PdfDocument(outlined()).document);
        final List<String> heard = new ArrayList<String>();
        panel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) { heard.add(e.getPropertyName()); }
        });
        // The tree is reached as the view of the panel's first child scroll pane, so this depends
        // on the panel's layout.
        JTree tree = (JTree) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        // Renders row 1, the second bookmark, to read the label text it would show.
        JLabel row = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
            tree.getPathForRow(1).getLastPathComponent(), false, false, true, 1, false);
        assertEquals("Web", row.getText());
        tree.setSelectionRow(0);
        // Selecting a row fires exactly one property change, named selectionChanged.
        assertEquals("[selectionChanged]", heard.toString());
        JTable pages = (JTable) ((JScrollPane) new TablePanel().getComponent(0)).getViewport().getView();
        assertEquals("Page", pages.getColumnName(0));

        // the panel shows the next document it is given, here one without bookmarks
        panel.setSource(new PdfDocument().document);
        // After switching to a document without bookmarks, no rows remain.
        assertEquals(0, tree.getRowCount());
        // an outline tree of plain nodes shows their texts
        OutlineTree plain = new OutlineTree(new Object[] {"Plain"});
        assertEquals("Plain", ((JLabel) plain.getCellRenderer().getTreeCellRendererComponent(plain,
            plain.getPathForRow(0).getLastPathComponent(), false, false, true, 0, false)).getText());
    }

    @Test
    public void siblingLinkedInTheMiddleKeepsTheChain() throws Exception {
        PdfDocument doc = new PdfDocument(outlined());
        PdfNodeFinder outline = doc.getForms().getRootTree();
        PdfArrayNode mid = PdfArrayNode.fromContext(doc);
        mid.setName("Mid");
        // setNextLink on Start inserts Mid between Start and Web rather than replacing Web: all
        // three are listed and Web's previous sibling becomes Mid, which shows -1 as it has no
        // destination.
        outline.getRoot().setNextLink(mid);
        assertEquals("Start:1 Mid:-1 Web:-1", titles(outline));
        assertEquals("Mid", outline.findByName("Web").getPrevSibling().getName());
    }

    @Test
    public void namedDestinationsAndActionsAreSavedAndReadBack() throws Exception {
        PdfDocument doc = new PdfDocument(outlined());
        assertNull(doc.getForms().getFileSpec("second")); // no name tree yet
        // Adds the name "second" for a fit destination to page 2.
        doc.getForms().setEntry("second", fit(doc, 2));
        TextField named = TextField.create(doc);
        named.setText(TextField.KEY_VALUE);
        // The text field is registered as the document's root action; after the reload
        // getRootAction returns it with the same text.
        doc.addAction(named);

        PdfDocument re = saveAndReopen(doc);
        NameTreeAccess names = re.getForms();
        assertNotNull(names.getFileSpec("second"));
        assertEquals("[second]", names.listNames().toString());
        assertEquals(TextField.KEY_VALUE, ((TextField) re.getRootAction()).getText());
        // The Web bookmark comes back as a dictionary node whose value is a link annotation
        // carrying the URI action's URL.
        PdfDictionaryNode web = (PdfDictionaryNode) names.getRootTree().findByName("Web");
        assertEquals(new URL("http://x.org/"), ((LinkAnnotation) web.getValueObject()).getUrl());
        // Removing the entry on the reopened document makes the lookup return null again.
        names.removeEntry("second");
        assertNull(names.getFileSpec("second"));
        re.close();
    }

    @Test
    public void linkWithUriActionIsAddedToAPageSavedAndReadBack() throws Exception {
        PdfDocument doc = new PdfDocument(outlined());
        LinkAnnotation uri = LinkAnnotation.create(doc);
        uri.setUrl(new URL("http://example.com/a"));
        PrintGraphics g = PageHandle.fromPageIndex(doc, 1).getConfig();
        // Places the link annotation over the rectangle on page 1; the graphics are disposed once
        // drawing is done.
        g.drawRegion(new Rectangle(72, 72, 100, 20), uri);
        g.dispose();
        Page made = Page.load(doc);
        made.setContents(uri);
        // The page wrapper built by Page.load hands back the link annotation it was given, with
        // the same URL.
        assertEquals(uri.getUrl(), ((LinkAnnotation) made.getContents()).getUrl());

        PdfDocument re = saveAndReopen(doc);
        PdfArray annots = re.document.loadCatalog(true).getPage(1).getAnnotations();
        // Exactly one annotation sits on page 1 after the reload.
        assertEquals(1, annots.size());
        Annotation annot = (Annotation) annots.get(0, Defaults.ANNOTATION);
        Page link = (Page) AnnotationFactory.getInstance().wrap(annot);
        assertEquals(new URL("http://example.com/a"), ((LinkAnnotation) link.getContents()).getUrl());
        // The top-down rectangle is flipped on the 792-high page: y runs from 792 - 72 - 20 = 700
        // to 792 - 72 = 720, and x from 72 to 72 + 100 = 172.
        assertEquals("[72 700 172 720 ]", annot.getRectangle().toString());
        re.close();
    }

    private static CalcFunctionSimple dest(Page link) throws Exception {
        // Unwraps the link's resources back into the destination they hold.
        return (CalcFunctionSimple) CalcFunctionFactory.getInstance().unwrap(link.getResources());
    }

    @Test
    public void linkDestinationIsSetReadAndSaved() throws Exception {
        PdfDocument doc = new PdfDocument(outlined());
        PrintGraphics g = PageHandle.fromPageIndex(doc, 1).getConfig();
        g.drawRegion(new Rectangle(72, 72, 100, 20), LinkAnnotation.create(doc));
        g.dispose();
        PdfArray annots = doc.document.loadCatalog(true).getPage(1).getAnnotations();
        Page link = (Page) AnnotationFactory.getInstance().wrap((Annotation) annots.get(0, Defaults.ANNOTATION));
        FileSpec two = fit(doc, 2);
        link.setResources(two);
        // While the document is open, the link returns the very destination object it was given.
        assertSame(CalcFunctionFactory.getInstance().unwrap(two), dest(link));

        PdfDocument re = saveAndReopen(doc);
        annots = re.document.loadCatalog(true).getPage(1).getAnnotations();
        link = (Page) AnnotationFactory.getInstance().wrap((Annotation) annots.get(0, Defaults.ANNOTATION));
        // After the reload the link still points at page 2 with the same destination kind.
        assertEquals(2, dest(link).getDictionary().getPageNumber());
        assertEquals(CalcFunction.KIND_NINE, dest(link).getKind());
        re.close();
    }
}

/*
 * Loads PDFs built with TestPdfs.file from literal object dictionaries, or creates new documents,
 * and reaches fields in two ways. FieldList finds a field's dictionary by name, and
 * SignatureFunctionHandler.wrap turns that dictionary into a typed field class. Tests change
 * values through the typed classes, save with saved and reopen, then check both the typed getters
 * and the raw dictionary entries. form writes a one-page, three-field form to a fresh temporary
 * file.
 */
package com.bravavex.jpdf.forms2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.TestPdfs;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.annotation2.ListBoxWidget;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler;
import com.bravavex.jpdf.digest.ObjectDigester;
import com.bravavex.jpdf.handler.FieldList;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Fills the fields of an AcroForm, creates a field, saves and reads the values back. */
public class FormFillTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One page with a text field, a check box (states /Yes, /Off) and a combo box (its border
     * style without the optional /Type, as reportlab writes it), each its own widget.
     */
    private File form() throws Exception {
        // Keys shared by every field, so each field is also its own widget annotation on page
        // object 3, using Helvetica at 12 pt in black.
        String widget = " /Type /Annot /Subtype /Widget /P 3 0 R /F 4 /DA (/Helv 12 Tf 0 g)";
        // The references assume that element i is written as object i+1: objects 4 to 6 are the
        // fields, 7 and 8 the check box's /Yes and /Off appearances, and 9 the font named /Helv in
        // /DR. /Ff 131072 is the PDF combo flag, and /I [0] selects Red.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 5 0 R 6 0 R] /DA (/Helv 0 Tf 0 g)"
                + " /DR << /Font << /Helv 9 0 R >> >> >> >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R 5 0 R 6 0 R] >>",
            "<< /FT /Tx /T (name) /V (John) /Rect [20 250 200 270]" + widget + " >>",
            "<< /FT /Btn /T (agree) /V /Off /AS /Off /AP << /N << /Yes 7 0 R /Off 8 0 R >> >>"
                + " /Rect [20 200 40 220]" + widget + " >>",
            "<< /FT /Ch /Ff 131072 /T (color) /Opt [(Red) (Green) (Blue)] /V (Red) /I [0]"
                + " /BS << /S /S /W 1 >> /Rect [20 150 200 170]" + widget + " >>",
            "<< /Subtype /Form /BBox [0 0 20 20] /Length 18 >>\nstream\n0 g 4 4 12 12 re f\nendstream",
            "<< /Subtype /Form /BBox [0 0 20 20] /Length 0 >>\nstream\n\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        File file = tmp.newFile();
        Files.write(file.toPath(), TestPdfs.file("", 0, objects));
        return file;
    }

    private static FormField field(PdfDocument doc, String name) throws Exception {
        // FieldList gives the raw field node by its /T name, and wrap returns the typed wrapper
        // tests cast to.
        return (FormField) SignatureFunctionHandler.getInstance().wrap(new FieldList(doc.document).getField(name));
    }

    private File saved(PdfDocument doc) throws Exception {
        // The name counts the entries already in the folder, so the file from form makes the first
        // save saved1.pdf and a second save saved2.pdf; the document is closed here and cannot be
        // used afterwards.
        File file = new File(tmp.getRoot(), "saved" + tmp.getRoot().list().length + ".pdf");
        doc.saveTo(file);
        doc.close();
        return file;
    }

    @Test
    public void fieldsAreListedReadFilledAndSaved() throws Exception {
        PdfDocument doc = new PdfDocument(form());
        // Names come back in /Fields order.
        assertEquals(Arrays.asList("name", "agree", "color"), new FieldList(doc.document).getNames());
        TextField2 name = (TextField2) field(doc, "name");
        TextField agree = (TextField) field(doc, "agree"); // the wrapper of a check box
        ComboBoxField color = (ComboBoxField) field(doc, "color");
        assertEquals("John", name.getValue());
        assertTrue(name.hasValue()); // a /V and no /DV
        assertEquals("Off", agree.getValue());
        assertEquals("Red", color.getSelectedItems()[0].getExportValue());
        assertEquals(3, color.getItems().length);

        name.setValue("Jane");
        agree.setChecked(true);
        color.selectItem(color.getItems()[2]);
        PdfDocument re = new PdfDocument(saved(doc));
        assertEquals("Jane", ((TextField2) field(re, "name")).getValue());
        assertEquals("Yes", ((TextField) field(re, "agree")).getValue());
        assertEquals("Blue", ((ComboBoxField) field(re, "color")).getSelectedItems()[0].getExportValue());
        // Blue is option index 2, so /I now holds [2], printed as "[2 ]".
        assertEquals("[2 ]", new FieldList(re.document).getField("color").getObject(PdfName.of("/I")).toString());
        PageNode box = new FieldList(re.document).getField("agree");
        assertEquals("Yes", box.getObject(PdfName.of("/AS")).toString());
        // The colour is set on the reopened node and only read back in memory.
        box.setColor(new Color(255, 128, 0));
        assertEquals(new Color(255, 128, 0), box.getColor());
        re.close();
    }

    @Test
    public void createdTextFieldIsSavedOnThePage() throws Exception {
        PdfDocument doc = new PdfDocument(form());
        // The rectangle is in top-down page units on the first page (index 0); for the 300-high
        // page, the bottom is 300 - 200 - 20 = 80, the top is 100, and the right is 20 + 150 =
        // 170.
        TextField2 extra = TextField2.open(doc, "extra", 0, new Rectangle(20, 200, 150, 20));
        extra.setValue("New");
        PdfDocument re = new PdfDocument(saved(doc));
        assertEquals(Arrays.asList("name", "agree", "color", "extra"), new FieldList(re.document).getNames());
        assertEquals("New", ((TextField2) field(re, "extra")).getValue());
        PdfRectangle r = new FieldList(re.document).getField("extra").getDestination();
        assertEquals("20.0 80.0 170.0 100.0", r.getLeft() + " " + r.getBottom() + " " + r.getRight() + " " + r.getTop());
        // getPage counts from 1 while create took index 0; the page's /Annots grows from 3 to 4.
        assertEquals(4, ((PdfArray) re.document.loadCatalog(false).getPage(1).getObject(PdfName.of("/Annots"))).size());
        re.close();
    }

    @Test
    public void createdFieldsOfEachKindAreSavedAndReadBack() throws Exception {
        PdfDocument doc = new PdfDocument(new PageSetup()); // no form yet
        doc.document.loadCatalog(true).appendNewPage(new PageFormat());
        Rectangle r = new Rectangle(20, 20, 100, 20);
        // Each name is the kind it is expected to be read back as, so the check below pairs each
        // wrapper class with its /FT and flags.
        CheckBoxField.create(doc, "radio", 0, r); // the wrapper classes' names differ from their kinds
        TextField.create(doc, "check", 0, r);
        RadioButtonField.create(doc, "push", 0, r);
        ComboBoxField.create(doc, "combo", 0, r);
        ListBoxField.create(doc, "list", 0, r);
        File file = saved(doc);
        // Splitting at object headers gives one piece per object; any piece that holds a stream
        // must also carry /Length.
        for (String object : new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).split(" obj\n"))
            assertTrue(object, !object.contains("stream\r\n") || object.contains("/Length"));
        PdfDocument re = new PdfDocument(file);
        FieldList fields = new FieldList(re.document);
        StringBuilder kinds = new StringBuilder();
        for (String name : new String[] {"radio", "check", "push", "combo", "list"}) {
            PageNode node = fields.getField(name);
            kinds.append(field(re, name).getClass().getSimpleName()).append(' ')
                .append(node.getObject(PdfName.of("/FT"))).append(' ').append(node.getFlags()).append(", ");
        }
        // These are PDF field flag bits: 49152 is Radio plus NoToggleToOff, 65536 Pushbutton,
        // 131072 Combo; 0 leaves a Btn as a check box and a Ch as a list box.
        assertEquals("CheckBoxField Btn 49152, TextField Btn 0, RadioButtonField Btn 65536,"
            + " ComboBoxField Ch 131072, ListBoxField Ch 0, ", kinds.toString());
        re.close();
    }

    /**
     * A button's on value renames its on state, its export value goes to /Opt; a list box's default options
     * go to /DV and leave its selection; each is read where it is set.
     */
    @Test
    public void buttonAndListValuesAreReadWhereTheyAreSet() throws Exception {
        // The push button's normal appearances are named /Yes and /Off, and the list field has no
        // widget keys and is not in /Annots.
        PdfDocument doc = new PdfDocument(TestPdfs.file("", 0, "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 6 0 R] >> >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>",
            "<< /FT /Btn /Ff 65536 /T (push) /AS /Off /AP << /N << /Yes 5 0 R /Off 5 0 R >> >> /Type /Annot /Subtype /Widget"
                + " /P 3 0 R /Rect [20 200 40 220] >>",
            "<< /Subtype /Form /BBox [0 0 20 20] /Length 0 >>\nstream\n\nendstream",
            "<< /FT /Ch /T (list) /Opt [(A) (B)] /V (A) >>"));
        RadioButtonField push = (RadioButtonField) field(doc, "push");
        push.setOnValue("On");
        push.setExportValue("Ex");
        // Only the on state is renamed, to On; the off state stays Off, and the export value is
        // read back as set.
        assertEquals("On Off Ex", push.getOnValue() + " " + push.getOffValue() + " " + push.getExportValue());
        ListBoxField list = (ListBoxField) field(doc, "list");
        ((ListBoxWidget) list.getNode()).setOptions(new PdfString("B"));
        // The selection still comes from /V (A), while the option set through the node is read as
        // B.
        assertEquals("A B", list.getSelectedItems()[0].getExportValue() + " " + list.getOptionItems()[0].getExportValue());
        doc.close();
    }

    /** The /DigestMethod of a signature reference names the digest it gets. */
    @Test
    public void objectDigestFollowsItsMethod() throws Exception {
        PdfString value = new PdfString("x");
        // A SHA-1 digest is 20 bytes long and an MD5 digest 16 bytes.
        assertEquals(20, new ObjectDigester(PdfName.of("/SHA1"), PdfNames.OBJECT_DIGEST, null).computeDigest(value).length);
        assertEquals(16, new ObjectDigester(PdfName.of("/MD5"), PdfNames.OBJECT_DIGEST, null).computeDigest(value).length);
    }

    /** A new text value asks viewers for new appearances; a chosen entry gets one drawn in the form's font. */
    @Test
    public void changedFieldsGetNewAppearances() throws Exception {
        PdfDocument doc = new PdfDocument(form());
        ((TextField2) field(doc, "name")).setValue("Jane");
        PdfDocument re = new PdfDocument(saved(doc));
        assertTrue(re.document.getXrefTable().getDictionary().getAcroForm().isHidden());
        ComboBoxField color = (ComboBoxField) field(re, "color");
        // Index 1 is Green; saved closes the previous document, so reassigning re loses nothing
        // open.
        color.selectItem(color.getItems()[1]);
        re = new PdfDocument(saved(re));
        // The field's primary appearance stream must draw "(Green)" and have the form's /Helv font
        // in its resources.
        PdfPage2 look = new FieldList(re.document).getField("color").getAppearance()
            .getStreamEntry(PdfResources.primaryKey, null);
        assertTrue(new String(look.getDecodedBytes(), StandardCharsets.ISO_8859_1).contains("(Green) Tj"));
        assertNotNull(look.readPage().getStream(PdfName.of("/Helv")));
        re.close();
    }
}

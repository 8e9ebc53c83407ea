package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfPage;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.annotation2.FormUtils;
import com.bravavex.jpdf.annotation2.ListBoxWidget;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.annotation2.ChoiceWidget;
import com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler;
import com.bravavex.jpdf.core.field.DefaultField;
import com.bravavex.jpdf.core.field.PushButtonField;
import com.bravavex.jpdf.handler.ObjectWrapper;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * The public wrapper of a form field: the base of the field classes of this package,
 * which creates fields in a document and wraps the field of each type.
 */
public abstract class FormField extends ObjectWrapper {
    public static boolean skipChecks;

    private static final PdfName OPT = PdfName.of("/Opt");

    protected FormField(PageNode field) {
        super(field);
    }

    /**
     * Creates a field of the widget class, named, with its widget on the page
     * (0-based index, null for none) at the rectangle (top-left origin), and
     * adds it to the document's form.
     */
    protected static FormField create(PdfDocument document, Class widgetClass, String name,
            Integer pageIndex, Rectangle rect) throws PdfException, IOException {
        // the form first: a new field takes its default font from the form's resources
        PdfPage4 catalog = document.getXrefTable().getDictionary();
        PdfPage3 form = catalog.getAcroForm();
        if (form == null) {
            form = new PdfPage3();
            catalog.setAcroForm(form);
            form.reset();
        }
        FormField field = (FormField) SignatureFunctionHandler.getInstance().create(document, widgetClass, null);
        PageNode node = field.getFieldNode();
        node.setName(new PdfString(name));
        double top = rect.getY();
        if (pageIndex != null) {
            PdfDictionary2 page = document.loadCatalog(true).getPage(pageIndex.intValue() + 1);
            top = page.getPageFormat().getHeight() - rect.getY() - rect.getHeight();
            page.applySettings(node);
        }
        node.setEntries(new PdfRectangle(rect.getX(), top, rect.getX() + rect.getWidth(), top + rect.getHeight()));
        form.addNode(node);
        return field;
    }

    /**
     * Returns the wrapper that fits the type of the field, or null for a field of no known type.
     */
    protected FormField wrap(PageNode field) {
        if (field instanceof SignatureWidget)
            return new SignatureField((SignatureWidget) field);
        if (field instanceof DefaultField)
            return new TextField2((DefaultField) field);
        if (field instanceof com.bravavex.jpdf.core.field.CheckBoxField)
            return new TextField((com.bravavex.jpdf.core.field.CheckBoxField) field);
        if (field instanceof FormUtils)
            return new CheckBoxField((FormUtils) field);
        if (field instanceof PushButtonField)
            return new RadioButtonField((PushButtonField) field);
        if (field instanceof ChoiceWidget)
            return new ComboBoxField((ChoiceWidget) field);
        if (field instanceof ListBoxWidget)
            return new ListBoxField((ListBoxWidget) field);
        return null;
    }

    /**
     * Returns the field for reading.
     */
    protected PdfValue getNode() {
        return getObject();
    }

    /**
     * Returns the field for a change, after the document's permissions are checked.
     */
    protected PdfValue getEditNode() throws IOException, PdfException {
        return getValidObject();
    }

    /**
     * Returns the field dictionary.
     */
    protected PageNode getFieldNode() {
        return (PageNode) getObject();
    }

    /**
     * Returns the fully qualified name of the field.
     */
    public String getName() throws PdfException, IOException {
        return getFieldNode().getFullName();
    }

    /**
     * Returns a state value of the field's appearances: 0 the on state, 1 the off
     * state, 2 the export value (the /Opt entry, else the on state); null if none.
     */
    protected String getStateValue(int type) throws PdfException, IOException {
        PageNode field = getFieldNode();
        if (type == 2) {
            PdfArray options = (PdfArray) field.getObject(OPT);
            if (options != null && options.size() > 0)
                return options.get(0).toString();
        }
        PdfResources appearances = field.getAppearance();
        PdfName[] states = appearances == null ? null : appearances.getResourceKeys();
        for (int i = 0; states != null && i < states.length; i++)
            if (states[i].isSameName(PdfNames.OFF) == (type == 1))
                return states[i].toString();
        return null;
    }

    /**
     * Returns the border style (0 solid, 1 beveled, 2 dashed, 3 inset, 4 underline).
     */
    public int getStyle() throws PdfException, IOException {
        BorderAppearance border = getFieldNode().getFontCache();
        return border == null ? 0 : border.getStyle();
    }

    public void setStyle(int style) throws PdfException, IOException {
        editBorder().setStyle(style);
    }

    public float getBorderWidth() throws PdfException, IOException {
        BorderAppearance border = getFieldNode().getFontCache();
        return border == null ? 1 : border.getFontCache();
    }

    public void setBorderWidth(float width) throws PdfException, IOException {
        editBorder().setBorderWidth((int) width);
    }

    public Color getBorderColor() throws PdfException, IOException {
        PdfPage look = getFieldNode().getAnnots();
        PdfArray color = look == null ? null : look.getContents();
        return color == null ? null : color.toColor();
    }

    public void setBorderColor(Color color) throws PdfException, IOException {
        editLook().setContents(new PdfArray(color));
    }

    public Color getFillColor() throws PdfException, IOException {
        PdfPage look = getFieldNode().getAnnots();
        PdfArray color = look == null ? null : look.getThumbnail();
        return color == null ? null : color.toColor();
    }

    public void setFillColor(Color color) throws PdfException, IOException {
        editLook().setThumbnail(new PdfArray(color));
    }

    /**
     * Returns the colour of the text (from the default appearance).
     */
    public Color getTextColor() throws PdfException, IOException {
        return getFieldNode().getBackgroundColor();
    }

    public void setTextColor(Color color) throws PdfException, IOException {
        ((PageNode) getEditNode()).setBackgroundColor(color);
    }

    /**
     * Returns the rotation of the widget in quarter turns.
     */
    public int getCornerIndex() throws PdfException, IOException {
        PdfPage look = getFieldNode().getAnnots();
        return look == null ? 0 : look.getRotate().intValue() / 90;
    }

    public void setCornerIndex(int index) throws PdfException, IOException {
        ((PageNode) getEditNode()).setEntryValue(index * 90);
    }

    /**
     * Returns the name of the field's font.
     */
    public String getValueString() throws PdfException, IOException {
        return getFieldNode().getBaseFontKey().toString();
    }

    public void setValueString(String font) throws PdfException, IOException {
        ((PageNode) getEditNode()).setFontByKeyword(font);
    }

    private BorderAppearance editBorder() throws PdfException, IOException {
        PageNode node = (PageNode) getEditNode();
        BorderAppearance border = node.getFontCache();
        if (border == null) {
            border = new BorderAppearance();
            node.setBorderEffect(border);
        }
        return border;
    }

    private PdfPage editLook() throws PdfException, IOException {
        PageNode node = (PageNode) getEditNode();
        PdfPage look = node.getAnnots();
        if (look == null) {
            look = new PdfPage();
            node.setAnnots(look);
        }
        return look;
    }
}

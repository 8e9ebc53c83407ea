/*
 * Holds the state shared by combo box and list box fields. The /Opt option list, which may be
 * inherited from parent fields, is read into Choice objects and written back from them as a whole.
 * Selections are checked against the options and stored as the value, together with a sorted /I
 * index array. Two field flags are read and set here. addKid builds a widget's normal appearance
 * stream and lets the subclass paint into it.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfResources;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.forms2.Choice;
import com.bravavex.jpdf.graphics.PdfGraphics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The base of the choice fields (combo box and list box): the option list /Opt,
 * the selected values and the choice flags, and the drawing of their widgets.
 */
public abstract class Settings extends PageNode {
    private static final PdfName OPT = PdfName.of("/Opt");
    /**
     * Field flag bits 22 (multiple selection) and 24 (do not scroll).
     */
    private static final long FLAG_MULTI_SELECT = 0x200000L;
    private static final long FLAG_DO_NOT_SCROLL = 0x800000L;

    public Settings() {
    }

    public Settings(Settings that) {
        super(that);
    }

    /**
     * Draws the field's content into the widget's normal appearance.
     */
    public abstract void paintAppearance(PdfGraphics g, int quadding, boolean flag)
            throws IOException, PdfException;

    /**
     * Initializes a new choice field.
     */
    public void setDefaults(boolean asKid) throws PdfException, IOException {
        super.setDefaults(asKid);
        setTypeKey(PdfNames.xc);
    }

    public boolean isMultiSelect() {
        return (getFlags() & FLAG_MULTI_SELECT) != 0;
    }

    public void setMultiSelect(boolean multiSelect) throws PdfException, IOException {
        long flags = getFlags();
        setFlags(multiSelect ? flags | FLAG_MULTI_SELECT : flags & ~FLAG_MULTI_SELECT);
    }

    /**
     * Whether the list scrolls (the do-not-scroll flag is clear).
     */
    public boolean isReadOnly() {
        // True when the do-not-scroll bit is clear, so a field whose flags are 0 reports true.
        return (getFlags() & FLAG_DO_NOT_SCROLL) == 0;
    }

    public void setReadOnly(boolean scroll) throws PdfException, IOException {
        long flags = getFlags();
        setFlags(scroll ? flags & ~FLAG_DO_NOT_SCROLL : flags | FLAG_DO_NOT_SCROLL);
    }

    /**
     * Returns the /Opt array, inherited from the parent fields, or null.
     */
    public PdfArray getOptionsArray() throws PdfException, IOException {
        return (PdfArray) getInherited(OPT);
    }

    /**
     * Returns the options of the field, or null if it has none.
     */
    public Choice[] getItems() throws PdfException, IOException {
        PdfArray options = getOptionsArray();
        if (options == null || options.size() == 0)
            return null;
        Choice[] items = new Choice[options.size()];
        for (int i = 0; i < items.length; i++) {
            PdfValue option = options.get(i);
            // An option is either a two-element array, export value first and display text second,
            // or a single string used for both.
            if (PdfArray.isArray(option)) {
                PdfArray pair = (PdfArray) option;
                items[i] = new Choice(pair.get(0).toString(), pair.get(1).toString());
            } else {
                items[i] = new Choice(option.toString());
            }
        }
        return items;
    }

    public void setItems(Choice[] items) throws PdfException, IOException {
        // A null array removes /Opt, so the field then has no options and getItems returns null.
        if (items == null) {
            remove(OPT);
            return;
        }
        PdfArray options = new PdfArray();
        for (int i = 0; i < items.length; i++)
            options.add(toOption(items[i]));
        // The whole /Opt is replaced, and every write goes through here, including addItems.
        setDirty(true);
        put(OPT, options);
    }

    public void addItem(Choice item) throws PdfException, IOException {
        addItems(new Choice[] {item});
    }

    public void addItems(Choice[] items) throws PdfException, IOException {
        Choice[] old = getItems();
        // With no options yet, or an empty /Opt, the new items become the whole list.
        if (old == null) {
            setItems(items);
            return;
        }
        Choice[] all = new Choice[old.length + items.length];
        System.arraycopy(old, 0, all, 0, old.length);
        System.arraycopy(items, 0, all, old.length, items.length);
        setItems(all);
    }

    /**
     * Returns the index of the option with the item's export value, or -1.
     */
    public int indexOf(Choice item) throws PdfException, IOException {
        Choice[] items = getItems();
        // Matching is by export value only and the first match wins; with no options every lookup
        // gives -1.
        for (int i = 0; items != null && i < items.length; i++)
            if (items[i].getExportValue().equals(item.getExportValue()))
                return i;
        return -1;
    }

    /**
     * Whether the value is the export value of one of the options.
     */
    public boolean isAllowedValue(PdfValue value) throws PdfException, IOException {
        // Only values accepted by PdfString.isFlagged are looked up; all others are rejected
        // before the option list is read.
        return PdfString.isFlagged(value) && indexOf(new Choice(value.toString())) >= 0;
    }

    /**
     * Returns the selected options (the field's value), or null if none is selected.
     */
    public Choice[] getSelectedItems() throws PdfException, IOException {
        return toChoices(getCropBoxRaw());
    }

    /**
     * Returns the options selected by default, or null.
     */
    public Choice[] getOptionItems() throws PdfException, IOException {
        return toChoices(getStructParentsRaw());
    }

    public void selectItem(Choice item) throws PdfException, IOException {
        setSelectedItems(new Choice[] {item});
    }

    public void setSelectedItems(Choice[] items) throws PdfException, IOException {
        // All checks run before anything is written, so a failing call leaves /I and the value
        // unchanged.
        if (items.length > 1 && !isMultiSelect())
            throw new PdfException("more than one item selected in a single-selection field: " + getFullName());
        int[] indices = new int[items.length];
        for (int i = 0; i < items.length; i++)
            if ((indices[i] = indexOf(items[i])) < 0)
                throw new PdfException("not an option of " + getFullName() + ": " + items[i].getExportValue());
        setDirty(true);
        // the selected indices (/I, ascending) go with the value, as viewers draw from them
        Arrays.sort(indices);
        put(PdfNames.I, new PdfArray(indices));
        // One item is stored as a string and any other count as an array of strings. An empty item
        // array gives an empty /I and an empty value array.
        if (items.length == 1) {
            setCropBoxRaw(new PdfString(items[0].getExportValue()));
        } else {
            PdfArray values = new PdfArray();
            for (int i = 0; i < items.length; i++)
                values.add(new PdfString(items[i].getExportValue()));
            setCropBoxRaw(values);
        }
    }

    /**
     * Draws the normal appearance of one widget of this field.
     */
    public void addKid(PageNode widget) throws PdfException, IOException {
        // The appearance has the widget's width and height with its origin at 0, 0, so drawing
        // uses widget-local coordinates.
        PdfRectangle rect = widget.getDestination();
        PdfPage2 appearance = new PdfPage2();
        // The new stream is passed to the document's flushObject before its filter chain and box
        // are set.
        getDocument().flushObject(appearance);
        appearance.updateFilterChain();
        appearance.setEntries(new PdfRectangle(0, 0, rect.getWidth(), rect.getHeight()));
        PdfResources resources = widget.getAppearance();
        if (resources == null) {
            resources = new PdfResources();
            widget.setAppearance(resources);
        }
        // The appearance goes into the widget's appearance dictionary under the primary key; that
        // dictionary is created first when the widget has none.
        resources.putStreamEntry(PdfResources.primaryKey, null, appearance);
        PdfGraphics g = (PdfGraphics) appearance.getFontCache();
        AbstractFont font = findFont();
        if (font != null) {
            // the font at the size of the default appearance, and in the appearance's resources
            g.setFontResource(font.getFont().deriveFont(getFontSize()), getFontKey());
            PageDictionary fonts = appearance.readPage();
            // A missing resource dictionary is created with its defaults, and the font is added
            // only when its key is not yet present.
            if (fonts == null) {
                appearance.writePage(fonts = new PageDictionary());
                fonts.addDefaults();
            }
            if (fonts.getStream(getFontKey()) == null)
                fonts.addStreamUnderName(font, getFontKey());
        }
        paintAppearance(g, getRotate().intValue(), true);
        g.dispose();
    }

    private Choice[] toChoices(PdfValue value) throws PdfException, IOException {
        if (value == null)
            return null;
        // A single value is wrapped so that one loop handles both the string form and the array
        // form of a selection.
        PdfValue[] values;
        if (PdfArray.isArray(value)) {
            PdfArray array = (PdfArray) value;
            values = new PdfValue[array.size()];
            for (int i = 0; i < values.length; i++)
                values[i] = array.get(i);
        } else {
            values = new PdfValue[] {value};
        }
        Choice[] items = getItems();
        Choice[] chosen = new Choice[values.length];
        for (int i = 0; i < values.length; i++) {
            String export = values[i].toString();
            // A value with no matching option still yields a Choice of its own text. When several
            // options share the export value, the last one wins: options a/A and a/B give the
            // Choice a/B.
            chosen[i] = new Choice(export);
            for (int j = 0; items != null && j < items.length; j++)
                if (items[j].getExportValue().equals(export))
                    chosen[i] = items[j];
        }
        return chosen;
    }

    private static PdfValue toOption(Choice item) throws PdfException, IOException {
        // An option whose display text equals its export value is written as a plain string,
        // otherwise as [export, display], the form getItems reads back.
        if (item.getExportValue().equals(item.getDisplayText()))
            return new PdfString(item.getExportValue());
        PdfArray pair = new PdfArray();
        pair.add(new PdfString(item.getExportValue()));
        pair.add(new PdfString(item.getDisplayText()));
        return pair;
    }
}

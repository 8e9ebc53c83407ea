/*
 * Wraps a text-field widget as a form field. Reads take data from PageNode slots: the value from
 * the crop-box slot, the default text from the struct-parents slot and the selected index from the
 * rotate slot, while flags and max length come from DefaultField. Writes go through getEditNode
 * and mark the widget dirty. Value and default text are routed through the document's form
 * handler, with the other argument passed as null, and resetValue clears both.
 */
package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.field.DefaultField;
import com.bravavex.jpdf.annotation.PageNode;
import java.awt.Rectangle;
import java.io.IOException;

public class TextField2 extends FormField
{
    /**
     * Filled by the static initialiser; slot 0 is the message that setSelectedIndex throws.
     */
    private static final String[] strings;
    /**
     * Cached widget class, resolved on the first open call when checks are active.
     */
    static Class loadedClass;

    public static TextField2 open(PdfDocument document, String name, int pageIndex, Rectangle rect) throws PdfException, IOException
    {
        boolean debug = FormField.skipChecks;
        Class class_ = loadedClass;
        if (!debug && class_ == null)
        {
            try
            {
                class_ = Class.forName("com.bravavex.jpdf.core.field.DefaultField");
            } catch (ClassNotFoundException clnf)
            {
                throw new NoClassDefFoundError(clnf.getMessage());
            }
            loadedClass = class_;
        }
        // The page index is boxed because create takes an object.
        return (TextField2) create(document.document, class_, name, new Integer(pageIndex), rect);

    }

    TextField2(DefaultField widget)
    {
        super(widget);
    }

    /**
     * Returns the field's value, or an empty string if none is set.
     */
    public String getValue() throws PdfException, IOException
    {
        // A null crop-box slot gives "" unless skipChecks is set.
        PdfValue str = ((PageNode) getNode()).getCropBoxRaw();
        if (!FormField.skipChecks)
        {
            if (str == null)
            {
                return "";
            }
        }
        return str.toString();
    }

    public int getMaxLength() throws PdfException, IOException
    {
        return ((DefaultField) getNode()).getMaxLengthValue();
    }

    /**
     * Returns the numeric index value stored in the field.
     */
    public int getSelectedIndex() throws PdfException, IOException
    {
        // The rotate slot stores the index that setSelectedIndex writes, returned here as an int.
        return ((PageNode) getNode()).getRotate().intValue();
    }

    /**
     * Returns the default text, or an empty string if none is set.
     */
    public String getDefaultText() throws PdfException, IOException
    {
        // A null struct-parents slot gives "" unless skipChecks is set.
        PdfValue pdfvalue = ((PageNode) getNode()).getStructParentsRaw();
        if (!FormField.skipChecks)
        {
            if (pdfvalue == null)
            {
                return "";
            }
        }
        return pdfvalue.toString();
    }

    public boolean hasValue() throws IOException, PdfException
    {
        // Tells "no value stored" apart from a stored value, which getValue cannot do because it
        // returns "" when nothing is stored.
        return ((PageNode) getNode()).getCropBoxRaw() != null;
    }

    public boolean isComb()
    {
        return ((DefaultField) getNode()).isCombField();
    }

    public boolean isReadOnly()
    {
        return ((DefaultField) getNode()).isReadOnlyFlag();
    }

    public boolean isRequired()
    {
        return ((DefaultField) getNode()).isRequiredFlag();
    }

    public boolean isNoExport()
    {
        return ((DefaultField) getNode()).isNoExportFlag();
    }

    public boolean isPassword()
    {
        return ((DefaultField) getNode()).isPasswordFlag();
    }

    /**
     * Activates/deactivates the multiline flag.
     */
    public void setMultiline(boolean multiline) throws PdfException, IOException
    {
        ((DefaultField) getEditNode()).setMultilineFlag(multiline);
    }

    /**
     * Sets the value displayed in the field.
     */
    public void setValue(String value) throws PdfException, IOException
    {
        ((PageNode) getEditNode()).getDocument().getFormHandler().setFieldValue(this.getFieldNode(), value, null);
    }

    /**
     * Sets the maximum length of the field's text.
     */
    public void setMaxLength(int length) throws PdfException, IOException
    {
        // The max length is stored as given, with no range check.
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setMaxLengthValue(length);
    }

    /**
     * Activates/deactivates the comb flag.
     */
    public void setComb(boolean comb) throws PdfException, IOException
    {
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setCombFlag(comb);
    }

    /**
     * Sets the reset flag and clears both the default text and the value.
     */
    public void resetValue(boolean selectAll) throws PdfException, IOException
    {
        // Sets the reset flag, then clears the default text and then the value, each through the
        // form handler.
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setResetFlag(selectAll);
        setDefaultText("");
        setValue("");
    }

    /**
     * Activates/deactivates the multi-select flag.
     */
    public void setMultiSelect(boolean multiple) throws PdfException, IOException
    {
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setMultiSelectFlag(multiple);
    }

    /**
     * Activates/deactivates the no-export flag.
     */
    public void setNoExport(boolean no_export) throws PdfException, IOException
    {
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setNoExportFlag(no_export);
    }

    /**
     * Sets the numeric index value of the field; values above 2 are rejected.
     */
    public void setSelectedIndex(int index) throws PdfException, IOException
    {
        // The allowed range is 0 to 2. A negative index is rejected only when checks are active,
        // and an index above 2 always is. For example, 3 throws strings[0], while 2 stores
        // PdfNumber(2) in the rotate slot.
        if (!FormField.skipChecks)
        {
            if (index < 0)
            {
                throw new PdfException(strings[0]);
            }
        }
        if (index > 2)
        {
            throw new PdfException(strings[0]);
        }
        DefaultField widget = (DefaultField) getEditNode();
        widget.setDirty(true);
        widget.setRotate(new PdfNumber(index));
    }

    /**
     * Stores the default text in the field.
     */
    public void setDefaultText(String text) throws PdfException, IOException
    {
        PageNode widget = (PageNode) getEditNode();
        widget.setDirty(true);
        // Passes null as the value and the text as the default, the reverse of setValue.
        widget.getDocument().getFormHandler().setFieldValue(this.getFieldNode(), null, text);
    }

    // Decodes the message and class name strings.
    static
    {
        // Two slots, filled with the same loop as in SignatureField: each char is XORed with a key
        // chosen by its index mod 5.
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 89;
                break;

            case 1:
                chars[j] ^= 84;
                break;

            case 2:
                chars[j] ^= 2;
                break;

            case 3:
                chars[j] ^= 40;
                break;

            default:
                chars[j] ^= 76;
                break;
            }
        }

        String value = (new String(chars)).intern();
        decoded[0] = value;
        chars = "".toCharArray();
        length = chars.length;
        for (int j = 0; length > j; j++)
        {
            switch (j % 5)
            {
            case 0:
                chars[j] ^= 89;
                break;

            case 1:
                chars[j] ^= 84;
                break;

            case 2:
                chars[j] ^= 2;
                break;

            case 3:
                chars[j] ^= 40;
                break;

            default:
                chars[j] ^= 76;
                break;
            }
        }

        value = (new String(chars)).intern();
        decoded[1] = value;
        // The array is published only after both slots are filled.
        strings = decoded;
    }
}

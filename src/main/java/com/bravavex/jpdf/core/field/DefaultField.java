/*
 * Keeps a text field's maximum length and its field flags in the field dictionary. Every flag
 * getter and setter works on the one integer from getFlags: each getter tests one bit, and each
 * setter goes through setFlag, which reads the flags, changes one bit and writes them back while
 * leaving the other bits alone. setDefaults lets the parent initialize the field before it sets
 * the type key.
 */
package com.bravavex.jpdf.core.field;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * A text field (field type /Tx): its maximum length and its field flags.
 */
public class DefaultField extends PageNode {
    /**
     * These are bit masks in the field-flag integer for the PDF field flags of the same names, at
     * bits 1, 2, 3, 13, 14, 21, 23 and 25.
     */
    private static final long FLAG_READ_ONLY = 0x1L;
    private static final long FLAG_REQUIRED = 0x2L;
    private static final long FLAG_NO_EXPORT = 0x4L;
    private static final long FLAG_MULTILINE = 0x1000L;
    private static final long FLAG_PASSWORD = 0x2000L;
    private static final long FLAG_FILE_SELECT = 0x100000L;
    private static final long FLAG_DO_NOT_SPELL_CHECK = 0x400000L;
    private static final long FLAG_COMB = 0x1000000L;

    public DefaultField() {
    }

    public DefaultField(DefaultField that) {
        super(that);
    }

    public PdfValue copy() {
        return new DefaultField(this);
    }

    public int getTypeCode() {
        return 17153;
    }

    /**
     * Initializes a new text field.
     */
    public void setDefaults(boolean asKid) throws PdfException, IOException {
        super.setDefaults(asKid);
        setTypeKey(PdfNames.m);
    }

    /**
     * Returns the maximum length of the text, or 0 for none.
     */
    public int getMaxLengthValue() throws PdfException, IOException {
        // The length is read from the number that getIdNumber returns, and when there is no such
        // number the result 0 means no limit.
        PdfNumber length = getIdNumber();
        return length == null ? 0 : length.intValue();
    }

    public void setMaxLengthValue(int length) throws PdfException, IOException {
        put(PdfNames.ID_NUMBER, new PdfNumber(length));
    }

    public boolean isReadOnlyFlag() {
        return (getFlags() & FLAG_READ_ONLY) != 0;
    }

    public boolean isRequiredFlag() {
        return (getFlags() & FLAG_REQUIRED) != 0;
    }

    public boolean isNoExportFlag() {
        return (getFlags() & FLAG_NO_EXPORT) != 0;
    }

    public boolean isPasswordFlag() {
        return (getFlags() & FLAG_PASSWORD) != 0;
    }

    public boolean isCombField() {
        return (getFlags() & FLAG_COMB) != 0;
    }

    public void setNoExportFlag(boolean set) throws PdfException, IOException {
        setFlag(FLAG_NO_EXPORT, set);
    }

    public void setMultilineFlag(boolean set) throws PdfException, IOException {
        setFlag(FLAG_MULTILINE, set);
    }

    public void setCombFlag(boolean set) throws PdfException, IOException {
        setFlag(FLAG_COMB, set);
    }

    /**
     * Sets the FLAG_FILE_SELECT bit, while setResetFlag below sets the FLAG_DO_NOT_SPELL_CHECK
     * bit.
     */
    public void setMultiSelectFlag(boolean set) throws PdfException, IOException {
        setFlag(FLAG_FILE_SELECT, set);
    }

    public void setResetFlag(boolean set) throws PdfException, IOException {
        setFlag(FLAG_DO_NOT_SPELL_CHECK, set);
    }

    private void setFlag(long flag, boolean set) throws PdfException, IOException {
        long flags = getFlags();
        // Example: flags 0x3 with the comb bit set become 0x1000003, and clearing read-only after
        // that gives 0x1000002.
        setFlags(set ? flags | flag : flags & ~flag);
    }
}

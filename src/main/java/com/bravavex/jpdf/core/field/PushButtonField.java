package com.bravavex.jpdf.core.field;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.FormFieldBase;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.Catalog;
import com.bravavex.jpdf.dict.PageNode;

import java.io.IOException;

/**
 * A push button (a button field with the push-button flag) and the actions it runs.
 */
public class PushButtonField extends FormFieldBase {
    private static final long FLAG_PUSH_BUTTON = 0x10000L;

    public PushButtonField() {
    }

    public PushButtonField(PushButtonField that) {
        super(that);
    }

    public PdfValue copy() {
        return new PushButtonField(this);
    }

    public int getTypeCode() {
        return 17156;
    }

    public void setDefaults(boolean asKid) throws PdfException, IOException {
        super.setDefaults(asKid);
        setFlags(getFlags() | FLAG_PUSH_BUTTON);
    }

    /**
     * Returns the action run when the button is pressed, or null.
     */
    public PageNode getSelectedAppearance() throws PdfException, IOException {
        return (PageNode) resolveObject(PdfNames.PAGE, Defaults.ACTION);
    }

    /**
     * Returns the action run when the mouse button is released over the button, or null.
     */
    public PageNode getOffAppearance() throws PdfException, IOException {
        Catalog actions = getContentRef();
        return actions == null ? null : actions.getEntryFour();
    }

    public void setSelectedAppearance(PageNode action) throws PdfException, IOException {
        setAction(action);
    }
}

package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.PdfNames;

import java.io.IOException;

/**
 * The base of the button fields (check box, radio button, push button).
 */
public abstract class FormFieldBase extends PageNode {
    public FormFieldBase() {
    }

    public FormFieldBase(FormFieldBase that) {
        super(that);
    }

    /**
     * Initializes a new button field.
     */
    public void setDefaults(boolean asKid) throws PdfException, IOException {
        super.setDefaults(asKid);
        setTypeKey(PdfNames.vg);
    }
}

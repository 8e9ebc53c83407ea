package com.bravavex.jpdf.rowlisteners;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms2.FormField;

import java.io.IOException;

/**
 * A panel that edits properties of a form field: it shows them and writes them back.
 */
interface PropertyEditor {

    void loadFrom(FormField field) throws PdfException, IOException;

    void saveTo(FormField field) throws PdfException, IOException;
}

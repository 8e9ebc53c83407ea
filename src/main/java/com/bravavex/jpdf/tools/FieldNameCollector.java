package com.bravavex.jpdf.tools;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfArray;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Collects the fully qualified names of the fields of a field array and of their kids.
 */
public final class FieldNameCollector {
    private final PdfArray fields;

    public FieldNameCollector(PdfArray fields) {
        this.fields = fields;
    }

    public ArrayList collect() throws PdfException, IOException {
        ArrayList names = new ArrayList();
        for (int i = 0; i < fields.size(); i++)
            names.addAll(((PageNode) fields.get(i, Defaults.FIELD_TYPE)).getAllNames());
        return names;
    }
}

package com.bravavex.jpdf.core.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Tells the kinds of nodes of the AcroForm field tree apart.
 */
public final class FieldKinds {

    private FieldKinds() {
    }

    /**
     * A terminal field has no kids that are fields themselves: its kids, if
     * any, are its widget annotations, which carry no partial name.
     */
    public static boolean isTerminal(PageNode field) throws PdfException, IOException {
        PdfArray kids = field.getKids();
        if (kids == null)
            return true;
        for (int i = 0; i < kids.size(); i++) {
            PdfValue kid = kids.get(i);
            if (PdfDictionary4.isDictionary(kid) && ((PdfDictionary4) kid).hasKey(PdfNames.T))
                return false;
        }
        return true;
    }
}

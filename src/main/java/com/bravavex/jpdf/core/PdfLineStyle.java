/*
 * An EXT_G_STATE dictionary. reset tags it with its type, setLabel stores a name under LABEL, and
 * setLineWidth writes the same float under both /CA and /ca. Each of these methods writes its
 * entries through put and reads nothing back.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfLineStyle extends PdfDictionary4 implements DictionaryObject
{

    public PdfLineStyle() {
    }

    public PdfLineStyle(PdfDictionary4 pdfdictionary4) {
        super(pdfdictionary4);
    }

    public void reset() throws PdfException, IOException {
        setType(PdfNames.EXT_G_STATE);
    }

    public void setLabel(PdfName pdfname) throws PdfException, IOException {
        put(PdfNames.LABEL, pdfname);
    }

    public void setLineWidth(float f) throws PdfException, IOException {
        // stroking and non-stroking alpha (PdfGraphics2D.setAlpha); PdfNames has no /CA, /ca constants
        put(PdfName.of("/CA"), new PdfNumber(f));
        put(PdfName.of("/ca"), new PdfNumber(f));
    }
}

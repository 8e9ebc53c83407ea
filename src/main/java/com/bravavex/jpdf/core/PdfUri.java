/*
 * A dictionary with type code 265 that keeps a URL as a PdfString under URI. setUri also writes
 * URI_NAME under FS. getUri parses the stored string back into a URL and reports a
 * MalformedURLException as a PdfException.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class PdfUri extends PdfDictionary4 {

    public PdfUri() {
    }

    public PdfUri(PdfDictionary4 pdfdictionary4) {
        super(pdfdictionary4);
    }

    /**
     * Matches the type code 265 that getTypeCode returns; any other code gives false.
     */
    public static final boolean isUriType(PdfValue pdfvalue) {
        int i = pdfvalue.getTypeCode();
        if(!PdfObject.verbose) {
            if(i == 265)
                return true;
            i = 0;
        }
        return (i & 1) != 0;
    }

    public final int getTypeCode()
    {
        return 265;
    }

    public URL getUri()
        throws PdfException, IOException
    {
        PdfString pdfstring = (PdfString)getObject(PdfNames.URI);
        URL url = null;
        try
        {
            url = new URL(pdfstring.toString());
        }
        catch(MalformedURLException malformedurlexception)
        {
            throw new PdfException(malformedurlexception);
        }
        return url;
    }

    public void setUri(URL url)
        throws PdfException, IOException
    {
        put(PdfNames.URI, new PdfString(url.toString()));
        put(PdfNames.FS, PdfNames.URI_NAME);
    }
}

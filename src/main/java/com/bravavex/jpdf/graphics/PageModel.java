/*
 * Extends PageSource with stream reading and setting, annotation settings, and accessors for a
 * ContentReader, ContentWriter, PrintGraphics and PageFormat; every method declared here may throw
 * PdfException or IOException.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.objects.PrintGraphics;
import java.awt.print.PageFormat;
import java.io.IOException;

public interface PageModel extends PageSource {
    PdfArray readStream() throws PdfException, IOException;

    /**
     * Same signature as PageSource.extract, so one implementation serves both interfaces.
     */
    PdfValue extract(final PdfName sourceStream, final PdfName streamKey) throws IOException, PdfException;

    void setStream(final PdfArray committingObject) throws PdfException, IOException;

    void applySettings(final Annotation annotationType) throws PdfException, IOException;

    ContentReader getContentReader() throws IOException, PdfException;

    /**
     * Despite its name, this returns a ContentWriter.
     */
    ContentWriter getCatalog() throws IOException, PdfException;

    PrintGraphics getFontCache() throws IOException, PdfException;

    PageFormat getPageFormat() throws PdfException, IOException;

    /**
     * A completion flag, and it can still fail with PdfException or IOException.
     */
    boolean isFinished() throws PdfException, IOException;
}

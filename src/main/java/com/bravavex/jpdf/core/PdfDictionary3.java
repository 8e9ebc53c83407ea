/*
 * A stream object holding a bounding box under BBOX and a transform under MATRIX, read back as a
 * PdfRectangle and an AffineTransform. Updating its filter chain also sets its Type to XObject.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PdfDictionary3 extends PdfStream implements DictionaryObject
{
    /**
     * Tests the 0x8000 bit of the type code; this class returns 34048, which is 0x8500, so its
     * instances pass.
     */
    public static boolean isFlagged(PdfValue object)
    {
        return (object.getTypeCode() & 0x8000) != 0;
    }

    public PdfDictionary3()
    {
    }

    public PdfDictionary3(PdfDictionary4 dictionary, ByteArrayBuilder stream)
    {
        super(dictionary, stream);
    }

    public PdfDictionary3(PdfDictionary3 stream)
    {
        super(stream);
    }

    public PdfValue copy()
    {
        return new PdfDictionary3(this);
    }

    public PdfRectangle getChildren() throws PdfException, IOException
    {
        return (PdfRectangle)getObject(PdfNames.BBOX);
    }

    public AffineTransform getTransform() throws PdfException, IOException
    {
        PdfArray matrix = (PdfArray)getObject(PdfNames.MATRIX);
        // Without a MATRIX entry, the identity transform is returned.
        if (matrix == null) return new AffineTransform();
        return matrix.toAffineTransform();
    }

    public int getTypeCode()
    {
        return 34048;
    }

    public void updateFilterChain() throws PdfException, IOException
    {
        super.updateFilterChain();
        setType(PdfNames.XObject);
    }

    public void setEntries(PdfRectangle children) throws PdfException, IOException
    {
        put(PdfNames.BBOX, children);
    }

    public void setTransform(PdfArray matrix) throws PdfException, IOException
    {
        put(PdfNames.MATRIX, matrix);
    }
}

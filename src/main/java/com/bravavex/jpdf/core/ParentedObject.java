package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

abstract class ParentedObject extends PdfObject
{
    private PdfDocument owner = null;

    public ParentedObject()
    {
    }

    public ParentedObject(ParentedObject object)
    {
        super(object);
        owner = null;
    }

    // Drops the cached hash and flushes the outermost container again if it is indirect.
    protected void markModified() throws PdfException, IOException
    {
        cachedHash = 0;
        if (getValue2() == null)
            return;
        PdfValue object = getFontCache();
        if (object.isIndirect())
            getValue2().flushObject(object);
    }

    // Walks up the parent chain and returns the outermost container.
    private final PdfValue getFontCache()
    {
        PdfValue object = this;
        for (PdfValue parent = object.getParent(); parent != null; parent = parent.getParent())
            object = parent;
        return object;
    }

    public PdfDocument getValue2()
    {
        return owner;
    }

    public PdfDocument getDocument()
    {
        return owner;
    }

    public void setValue(PdfDocument owner)
    {
        this.owner = owner;
    }
}

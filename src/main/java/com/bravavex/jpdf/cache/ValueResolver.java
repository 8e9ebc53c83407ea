package com.bravavex.jpdf.cache;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Turns a loaded value into the typed object a {@link Defaults} hint asks for: a dictionary
 * or stream that is not yet of the class the hint names (the mapping of
 * {@link ObjectParser}) is handed on to that class with its entries, data, document,
 * reference and parent; any other value is returned as it is.
 */
public final class ValueResolver
{
    private static final ValueResolver instance = new ValueResolver();

    private ValueResolver()
    {
    }

    public static ValueResolver getInstance()
    {
        return instance;
    }

    public PdfValue resolve(PdfValue value, Defaults hint)
        throws PdfException, IOException
    {
        if (value == null || hint == null || hint == Defaults.NONE
            || !PdfDictionary4.isDictionary(value))
            return value;

        PdfDictionary4 dict = (PdfDictionary4) value;
        PdfDictionary4 typed = ObjectParser.getInstance().createByType(dict.getEntries(), hint);
        if (typed == null || typed.getClass().isInstance(value))
            return value;

        // a stream keeps its data only in a stream class, and the other way round
        boolean stream = PdfStream.isExternal(value);
        if (stream != PdfStream.isExternal(typed))
            return value;

        typed.setEntries(dict.getEntries());
        if (stream)
            ((PdfStream) typed).setData(((PdfStream) dict).getData());
        typed.setValue(dict.getValue2());
        typed.setReference(dict.getReference());
        typed.setParent(dict.getParent());
        return typed;
    }
}

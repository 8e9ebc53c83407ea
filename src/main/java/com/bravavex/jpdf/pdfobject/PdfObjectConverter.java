package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

public final class PdfObjectConverter extends PdfNode implements FunctionHandler {

    private static final PdfObjectConverter instance = new PdfObjectConverter();

    public static PdfObjectConverter getInstance() {
        return instance;
    }

    private PdfObjectConverter() {
        super(null);
    }

    public ObjectWrapper convert(PdfValue func) {
        return func == null ? null : this.wrap((Dictionary) func);
    }

    public ObjectWrapper instantiate(PdfDocument doc, Class cls, LruCache cache) throws PdfException, IOException {
        Dictionary dictionary;

        try {
            dictionary = (Dictionary) cls.newInstance();
            doc.flushObject(dictionary);
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }

        return dictionary != null ? this.convert((PdfValue) dictionary) : null;
    }

    public PdfValue toValue(ObjectWrapper wrapper) {
        return this.unwrap(wrapper);
    }
}

/*
 * Shared FunctionHandler that converts between Dictionary values and node wrappers. wrap builds a
 * node for a dictionary. create makes a fresh dictionary of a given class and registers it with
 * the document. unwrap defers to PdfNode.
 */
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

    public ObjectWrapper wrap(PdfValue func) {
        // A null value gives null; any other value must be a Dictionary or the cast throws.
        return func == null ? null : this.createNode((Dictionary) func);
    }

    public ObjectWrapper create(PdfDocument doc, Class cls, LruCache cache) throws PdfException, IOException {
        Dictionary dictionary;

        try {
            // Needs an accessible no-argument constructor. Reflection failures come back as a
            // PdfException carrying their message.
            dictionary = (Dictionary) cls.newInstance();
            doc.flushObject(dictionary);
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }

        return dictionary != null ? this.wrap((PdfValue) dictionary) : null;
    }

    public PdfValue unwrap(ObjectWrapper wrapper) {
        return super.unwrap(wrapper);
    }
}

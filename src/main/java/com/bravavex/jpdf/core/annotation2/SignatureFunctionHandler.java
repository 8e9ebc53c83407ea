/*
 * Maps PDF field values to and from their wrapper objects and makes new fields of a requested
 * class, with one shared instance serving all callers.
 */
package com.bravavex.jpdf.core.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.forms2.FormField;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

/**
 * Turns form fields into their public wrappers ({@link FormField}) and back, and creates new fields.
 */
public final class SignatureFunctionHandler extends FormField implements FunctionHandler {
    private static final SignatureFunctionHandler INSTANCE = new SignatureFunctionHandler();

    public static SignatureFunctionHandler getInstance() {
        return INSTANCE;
    }

    private SignatureFunctionHandler() {
        // The shared instance is built on null, and unwrap hands its argument straight to the
        // inherited FormField method.
        super(null);
    }

    public ObjectWrapper wrap(PdfValue value) {
        // Null stays null, and any other value must be a PageNode or the cast throws
        // ClassCastException.
        return value == null ? null : wrap((PageNode) value);
    }

    public ObjectWrapper create(PdfDocument document, Class type, LruCache entries)
            throws PdfException, IOException {
        PageNode field;
        try {
            // type must have an accessible no-argument constructor and produce PageNode objects.
            // Reflection failures become a PdfException that carries only the message.
            field = (PageNode) type.newInstance();
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }
        // The new field is handed to the document before setDefaults(true) initializes it, and it
        // is then returned wrapped.
        document.flushObject(field);
        field.setDefaults(true);
        return wrap((PdfValue) field);
    }

    public PdfValue unwrap(ObjectWrapper wrapper) {
        return super.unwrap(wrapper);
    }
}

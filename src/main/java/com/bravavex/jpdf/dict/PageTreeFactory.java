/*
 * Singleton FunctionHandler that builds and wraps page-tree nodes. create instantiates the
 * requested PageNode class through its no-arg constructor, flushes the node into the document
 * before init runs, and returns it wrapped. unwrap defers to the AnnotationStyle base.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.forms.AnnotationStyle;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.ObjectWrapper;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;

public final class PageTreeFactory extends AnnotationStyle implements FunctionHandler {
    private static final PageTreeFactory instance = new PageTreeFactory();

    public static PageTreeFactory getInstance() {
        return instance;
    }

    /**
     * Private, so instance is the only object; it passes null to AnnotationStyle.
     */
    private PageTreeFactory() {
        super(null);
    }

    /**
     * Null maps to null; any other value is cast to PageNode, so a non-node value throws
     * ClassCastException.
     */
    public ObjectWrapper wrap(PdfValue value) {
        return value == null ? null : wrap((PageNode)value);
    }

    /**
     * clazz needs an accessible no-arg constructor, as PageNode and PageLeaf have, and must
     * produce a PageNode or the cast fails. Reflection failures become a PdfException carrying
     * only the original message.
     */
    public ObjectWrapper create(PdfDocument doc, Class clazz, LruCache cache) throws PdfException, IOException {
        PageNode node;
        try {
            node = (PageNode)clazz.newInstance();
            doc.flushObject(node);
            node.init();
        } catch (InstantiationException exc) {
            throw new PdfException(exc.getMessage());
        } catch (IllegalAccessException exc) {
            throw new PdfException(exc.getMessage());
        }
        return wrap((PdfValue)node);
    }

    public PdfValue unwrap(ObjectWrapper wrapper) {
        return super.unwrap(wrapper);
    }
}

package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.FieldFlags;
import com.bravavex.jpdf.dict.FormFieldNode;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.dict.RemoteGoToAction;
import com.bravavex.jpdf.dict.Text;
import com.bravavex.jpdf.dict.UriAction;
import com.bravavex.jpdf.handler.ObjectWrapper;

import java.io.IOException;

/**
 * The public wrapper of an action dictionary ({@link PageNode}); its subclasses
 * give access to the entries of one action type each.
 */
public class AnnotationStyle extends ObjectWrapper {
    public static boolean controlFlag;

    protected AnnotationStyle(PageNode action) {
        super(action);
    }

    /**
     * Returns the wrapped action for reading.
     */
    protected PdfValue getTarget() {
        return getObject();
    }

    /**
     * Returns the wrapped action for a change, after the document's permissions are checked.
     */
    protected PdfValue getTargetForEdit() throws IOException, PdfException {
        return getValidObject();
    }

    /**
     * Returns the text of a value, or null for none.
     */
    protected static String asString(PdfValue value) {
        return value == null ? null : value.toString();
    }

    /**
     * Returns the wrapper that fits the type of the action.
     */
    protected AnnotationStyle wrap(PageNode action) {
        if (action instanceof UriAction)
            return new TextField((UriAction) action);
        if (action instanceof RemoteGoToAction)
            return new ChoiceField((RemoteGoToAction) action);
        if (action instanceof Text)
            return new LinkAnnotation((Text) action);
        if (action instanceof FieldFlags)
            return new LinkField((FieldFlags) action);
        if (action instanceof FormFieldNode)
            return new ListField((FormFieldNode) action);
        return new AnnotationStyle(action);
    }
}

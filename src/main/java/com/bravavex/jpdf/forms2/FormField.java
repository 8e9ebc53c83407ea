package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.handler.ObjectWrapper;

/**
 * The public wrapper of a form field.
 */
public abstract class FormField extends ObjectWrapper {
    public static boolean skipChecks;
    public static boolean debugMode;

    FormField(PageNode field) {
        super(field);
    }
}

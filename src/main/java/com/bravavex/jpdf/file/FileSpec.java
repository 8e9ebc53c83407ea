package com.bravavex.jpdf.file;

import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.handler.ObjectWrapper;

/**
 * The public wrapper of an explicit destination (a page and how to show it).
 */
public class FileSpec extends ObjectWrapper {
    protected FileSpec(CalcFunction destination) {
        super(destination);
    }

    /**
     * Returns the wrapper of the destination.
     */
    protected FileSpec createFunction(CalcFunction destination) {
        return new FileSpec(destination);
    }
}

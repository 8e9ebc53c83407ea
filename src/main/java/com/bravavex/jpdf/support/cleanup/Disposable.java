package com.bravavex.jpdf.support.cleanup;

import java.io.IOException;

/**
 * Something that holds resources a document releases when it is disposed.
 */
public interface Disposable {

    /**
     * Releases the resources.
     *
     * @exception IOException An error occurred
     */
    void dispose() throws IOException;
}

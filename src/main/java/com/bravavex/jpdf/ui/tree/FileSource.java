/*
 * Exposes the output-file accessors and the temporary flag that a consumer needs to direct a file
 * item's output.
 */
package com.bravavex.jpdf.ui.tree;

import java.io.File;

public interface FileSource {
    File getOutputFile();

    void setOutputFile(File outputFile);

    void setTemporary(boolean temporary);
}

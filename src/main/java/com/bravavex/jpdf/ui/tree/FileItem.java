/*
 * Holds the input and output file of a tree item, plus a flag marking the output as temporary.
 */
package com.bravavex.jpdf.ui.tree;

import java.io.File;

public class FileItem extends FileItemBase implements FileSource, Selectable {
    private File inputFile;
    File outputFile;
    private boolean temporary;

    /**
     * The path is returned even when the delete fails.
     */
    public File getOutputFile() {
        // a temporary output file is deleted from disk before it is handed out
        if (temporary) {
            // The delete result is ignored, so a caller may still receive a path whose file could
            // not be removed.
            if (outputFile.exists()) outputFile.delete();
        }
        return outputFile;
    }

    public File getInputFile() {
        return inputFile;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setInputFile(File inputFile) {
        this.inputFile = inputFile;
    }
}

package com.bravavex.jpdf.flags;

import com.bravavex.jpdf.PdfException;

/**
 * The licence manager: what the viewer (evaluation cross mark), the handler lookup and a save
 * (page options, {@link WriterOptions}) ask. It always answers as for an unlicensed copy;
 * it never stops the work, it only keeps the evaluation behaviour on.
 */
public final class OptionsRegistry {
    private static final OptionsRegistry instance = new OptionsRegistry();

    private final WriterOptions writerOptions = new WriterOptions();

    private OptionsRegistry() {
    }

    public static OptionsRegistry getInstance() {
        return instance;
    }

    /** Is the evaluation mark shown? Always, for an unlicensed copy. */
    public boolean isEnabled() throws PdfException {
        return true;
    }

    /** Notes the use of a feature; an unlicensed copy may use every feature in evaluation. */
    public void record(String product, String feature, boolean pdfa) throws PdfException {
    }

    public WriterOptions getWriterOptions() {
        return writerOptions;
    }

    /** Does the copy save without the evaluation options? Never, for an unlicensed copy. */
    public boolean isCopyMode() throws PdfException {
        return false;
    }
}

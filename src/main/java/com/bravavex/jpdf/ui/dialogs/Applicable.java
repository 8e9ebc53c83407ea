package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface Applicable {

    void apply() throws IOException, PdfException;

    /**
     * Validates the input
     *
     * @return true if input is valid
     */
    boolean validateInput() throws IOException, PdfException;
}

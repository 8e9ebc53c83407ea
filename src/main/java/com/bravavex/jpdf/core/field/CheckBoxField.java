/*
 * Draws a check box's symbol, centered in the field's rectangle, and only when the box is checked.
 */
package com.bravavex.jpdf.core.field;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.FormField;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.graphics.PdfGraphics;

import java.io.IOException;

/**
 * A check box (a button field with neither the radio nor the push-button flag).
 */
public class CheckBoxField extends FormField {
    public CheckBoxField() {
    }

    public CheckBoxField(CheckBoxField that) {
        super(that);
    }

    public PdfValue copy() {
        return new CheckBoxField(this);
    }

    public int getTypeCode() {
        return 17154;
    }

    public void drawSymbol(PdfGraphics gr, boolean isChecked, int styleIndex, String symbol, PdfName fontKey)
            throws IOException, PdfException {
        if (!isChecked)
            return;
        PdfRectangle r = getDestination();
        // The symbol fills 80% of the shorter side and is centered using fixed glyph proportions:
        // a 20 by 10 box gives size 8, x = (20 - 6) / 2 = 7 and y = (10 + 5.6) / 2 = 7.8.
        float size = (float) Math.min(r.getWidth(), r.getHeight()) * 0.8f;
        gr.setFont(gr.getFont().deriveFont(size));
        gr.drawString(symbol, (float) (r.getWidth() - size * 0.75f) / 2, (float) (r.getHeight() + size * 0.7f) / 2);
    }
}

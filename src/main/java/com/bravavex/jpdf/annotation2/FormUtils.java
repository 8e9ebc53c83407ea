/*
 * Models a radio button field. New fields get the radio and no-toggle-to-off flags on top of the
 * base defaults, and copies go through the copy constructor. drawSymbol paints the checked symbol
 * centred in the widget. isSignatureNode recognizes such a field by the type code this class
 * returns.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.graphics.PdfGraphics;

import java.io.IOException;

/**
 * A radio button (a button field with the radio flag).
 */
public class FormUtils extends FormField {
    /**
     * Field flag bits 15 and 16, counting from 1 in the field flags.
     */
    private static final long FLAG_NO_TOGGLE_TO_OFF = 0x4000L;
    private static final long FLAG_RADIO = 0x8000L;

    /**
     * Whether the value is a radio button field: its kids are its widgets, not fields.
     */
    public static boolean isSignatureNode(PdfValue value) {
        return value.getTypeCode() == 17155;
    }

    public FormUtils() {
    }

    public FormUtils(FormUtils that) {
        super(that);
    }

    public PdfValue copy() {
        return new FormUtils(this);
    }

    public int getTypeCode() {
        return 17155;
    }

    public void setDefaults(boolean asKid) throws PdfException, IOException {
        super.setDefaults(asKid);
        setFlags(getFlags() | FLAG_RADIO | FLAG_NO_TOGGLE_TO_OFF);
    }

    public void drawSymbol(PdfGraphics gr, boolean isChecked, int styleIndex, String symbol, PdfName fontKey)
            throws IOException, PdfException {
        if (!isChecked)
            return;
        PdfRectangle r = getDestination();
        // The symbol is 80% of the widget's shorter side. For a 20 by 10 widget the size is 8,
        // which puts the baseline at x 7, y 7.8.
        float size = (float) Math.min(r.getWidth(), r.getHeight()) * 0.8f;
        gr.setFont(gr.getFont().deriveFont(size));
        gr.drawString(symbol, (float) (r.getWidth() - size * 0.75f) / 2, (float) (r.getHeight() + size * 0.7f) / 2);
    }
}

package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A font descriptor dictionary: the flags and metrics of a font and its
 * embedded font program.
 */
public final class FontInfo extends PdfDictionary4 {
    // PdfNames has no constants for these font descriptor keys
    private static final PdfName FLAGS = PdfName.of("/Flags");
    private static final PdfName FONT_BBOX = PdfName.of("/FontBBox");
    private static final PdfName MISSING_WIDTH = PdfName.of("/MissingWidth");
    private static final PdfName CAP_HEIGHT = PdfName.of("/CapHeight");
    private static final PdfName ASCENT = PdfName.of("/Ascent");
    private static final PdfName DESCENT = PdfName.of("/Descent");
    private static final PdfName LEADING = PdfName.of("/Leading");

    public FontInfo() {
    }

    public FontInfo(FontInfo other) {
        super(other);
    }

    public PdfValue copy() {
        return new FontInfo(this);
    }

    /** The font flags (1 fixed pitch, 2 serif, 4 symbolic, 32 nonsymbolic, 64 italic, ...). */
    public int getFlags() throws PdfException, IOException {
        return intValue(FLAGS, 0);
    }

    /** The width of codes the width array leaves out, -1 if the descriptor gives none. */
    public int getMissingWidth() throws PdfException, IOException {
        return intValue(MISSING_WIDTH, -1);
    }

    public float getCapHeight() throws PdfException, IOException {
        return intValue(CAP_HEIGHT, 0);
    }

    public float getAscent() throws PdfException, IOException {
        return intValue(ASCENT, 0);
    }

    public float getDescent() throws PdfException, IOException {
        return intValue(DESCENT, 0);
    }

    public float getLeading() throws PdfException, IOException {
        return intValue(LEADING, 0);
    }

    /** The bounding box of all glyphs, in 1/1000 of the text size. */
    public PdfRectangle getBBox() throws PdfException, IOException {
        PdfValue box = getObject(FONT_BBOX);
        if (box == null || box instanceof PdfRectangle) {
            return (PdfRectangle) box;
        }
        float[] values = ((PdfArray) box).toFloatArray();
        return new PdfRectangle(values[0], values[1], values[2], values[3]);
    }

    /** Fills the descriptor of a standard font from the metrics of its program. */
    public void setProgram(FontProgram program) throws PdfException, IOException {
        Rectangle2D box = program.getBounds();
        put(FLAGS, new PdfNumber(program.getFlags()));
        put(FONT_BBOX, new PdfRectangle(box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY()));
        put(CAP_HEIGHT, new PdfNumber(program.getCapHeight()));
        put(ASCENT, new PdfNumber(program.getAscent()));
        put(DESCENT, new PdfNumber(program.getDescent()));
    }

    private int intValue(PdfName key, int defaultValue) throws PdfException, IOException {
        PdfNumber value = (PdfNumber) getObject(key);
        return value == null ? defaultValue : value.intValue();
    }
}

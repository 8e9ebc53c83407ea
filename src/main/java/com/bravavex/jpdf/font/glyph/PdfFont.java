package com.bravavex.jpdf.font.glyph;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.FontFile;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A java.awt font over an embedded Type 1 or CFF font program of a simple
 * PDF font: glyph codes are the Unicode values its encoding gives, and the
 * glyphs are drawn at size 1, y down.
 */
public class PdfFont extends AbstractFont {
    private final FontFile program;
    private final float ascent;
    private final float descent;
    private final float leading;

    /**
     * @param ascent the height above the baseline at size 1
     * @param descent the depth below the baseline at size 1
     * @param leading the line gap at size 1
     */
    public PdfFont(FontFile program, Map attributes, float ascent, float descent, float leading) {
        super(attributes);
        this.program = program;
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
    }

    protected Glyph readGlyphData(int glyphCode) throws FontFormatException {
        Glyph glyph = program.getGlyph(glyphCode);
        if (glyph == null) {
            return null;
        }
        AffineTransform matrix = program.getFontMatrix();
        GeneralPath path = new GeneralPath(glyph.path);
        path.transform(matrix);
        return new Glyph(path, matrix.createTransformedShape(glyph.bounds).getBounds2D());
    }

    protected Font deriveFontFromAttributes(Map attributes) {
        return new PdfFont(program, attributes, ascent, descent, leading);
    }

    float getCharAdvance(int glyphCode) {
        try {
            Rectangle2D bounds = getGlyphBounds(glyphCode);
            return bounds == null ? 0 : (float) bounds.getWidth();
        } catch (FontFormatException e) {
            return 0;
        }
    }

    public FontFile getFontProgram() {
        return program;
    }

    public CharEncoding getEncoding() {
        return program.getHeader();
    }

    float getLeading() {
        return leading;
    }

    float getAscent() {
        return ascent;
    }

    float getDescent() {
        return descent;
    }

    public int getMissingGlyphCode() {
        return 0;
    }
}

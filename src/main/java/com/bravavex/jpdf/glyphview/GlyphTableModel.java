/*
 * Table model that lists a font's glyphs in three columns: the row index, the glyph outline as a
 * Shape for ShapeCellRenderer, and the glyph name. The row count is the font's glyph count.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.font.FontFile;

class GlyphTableModel extends AbstractTableModel {

    private static final float FONT_SIZE = 12F;
    
    private FontFile			font;
    /**
     * Shifts each outline down by two thirds of the 12-point size, which is 8 pixels, so the glyph
     * origin sits 8 pixels below the top of its cell.
     */
    private AffineTransform	transform;
    
    public GlyphTableModel(FontFile f) {
        font = f;
        transform = new AffineTransform();
        transform.translate(0D, (double)FONT_SIZE * ((double)2 / (double)3));
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return font.getGlyphCount();
    }

    public Object getValueAt(int i, int j) {
        switch(j)
        {
        case 0:
            return new Integer(i);

        case 1:
            try
            {
                // Reads the glyph name as a hexadecimal code, so the name "41" gives code 65. A
                // name that is not hex throws NumberFormatException, which the catch below does
                // not handle.
                int k = (int)Long.parseLong(font.getGlyphName(i).toUpperCase(), 16);
                GeneralPath path = (GeneralPath)font.getGlyph(k).path.createTransformedShape(font.getFontMatrix());
                // The font matrix is applied first, then the scale to 12 units, then the shift, so
                // the 8-pixel shift itself is never scaled.
                path.transform(AffineTransform.getScaleInstance(FONT_SIZE, FONT_SIZE));
                path.transform(transform);
                return path;
            }
            catch(FontFormatException ffe)
            {
                ffe.printStackTrace();
            }
            // An empty path draws nothing in the cell.
            return new GeneralPath();

        case 2:
            return font.getGlyphName(i);

        default:
            throw new IllegalArgumentException();
        }
    }
}

/*
 * Panel that draws one glyph of a FontFile on a white background, scaled by 50 through the font
 * matrix and centred. setGlyph stores the code to draw, or the font's missing-glyph code when the
 * font lacks that code. paintComponent reads the stored code on every repaint. It outlines the
 * glyph's bounds in dark green under the filled black glyph and adds a small red mark at the glyph
 * origin. If building the glyph throws FontFormatException, a red cross fills the panel instead.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.font.FontFile;

final class GlyphPanel extends JPanel {
    
    private FontFile font;
    
    /**
     * One-element holder for the current glyph code; setGlyph writes it and paintComponent reads
     * it.
     */
    private int[] codeHolder = new int[1];
    
    GlyphPanel(FontFile f) {
        font = f;
    }

    public void paintComponent(Graphics g) {
        int k = GlyphViewer.initialized;
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Dimension size = getSize();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, size.width, size.height);
        g2.setColor(Color.black);
        g2.drawRect(0, 0, size.width, size.height);
        Shape shape = null;
        Shape shape1 = null;
        try {
            Glyph glyph = font.getGlyph(codeHolder[0]);
            GeneralPath path = (GeneralPath)glyph.path;
            AffineTransform at = font.getFontMatrix();
            // Scales by 50 in both axes; for example, with a matrix that maps 1000 glyph units to
            // 1, a 1000-unit glyph comes out 50 pixels tall.
            at.scale(50D, 50D);
            shape = path.createTransformedShape(at);
            // The bounds get the same transform as the path, so the green box lines up with the
            // filled glyph.
            shape1 = at.createTransformedShape((Rectangle2D)glyph.bounds);
        }
        catch(FontFormatException ffe) {
            ffe.printStackTrace();
        }
        // a missing glyph is shown as a red cross
        if(k == 0 && shape == null) {
            g2.setColor(Color.red);
            g2.drawLine(0, 0, size.width, size.height);
            g2.drawLine(size.width, 0, 0, size.height);
            return;
        }
        Rectangle2D rect = shape.getBounds2D();
        double w = rect.getWidth();
        double h = rect.getHeight();
        // Centres the glyph horizontally and places the origin h/2 below the vertical centre; a
        // 400 by 400 panel and a 60 by 40 glyph give x = 170 and y = 220.
        int x = (int)((size.width - w) / 2D);
        int y = (int)((size.height + h) / 2D);
        g2.translate(x, y);
        g2.setColor(Color.green.darker());
        g2.draw(shape1);
        g2.setColor(Color.black);
        g2.fill(shape);
        g2.setColor(Color.red);
        g2.drawLine(0, 0, 3, 0);
        g2.drawLine(0, 0, 0, 3);
        // Undoes the translation so g2 is left in its incoming state.
        g2.translate(-x, -y);
        if(k == 0)
        {
            return;
        } else
        {
            g2.setColor(Color.red);
            g2.drawLine(0, 0, size.width, size.height);
            g2.drawLine(size.width, 0, 0, size.height);
            return;
        }
    }
    
    /**
     * The cast to char keeps only the low 16 bits for the check, so 0x10041 is checked as 0x41,
     * yet the full value is what gets stored.
     */
    public void setGlyph(int code) {
        int k = GlyphViewer.initialized;
        if(k == 0 && font.hasGlyph((char)code))
        {
            codeHolder[0] = code;
            if(k == 0)
            {
                return;
            }
        }
        codeHolder[0] = font.getMissingGlyphCode();
    }
}

/*
 * Paints a GlyphVector as black outlines on white, optionally with each glyph's logical bounds in
 * alternating translucent colours, its visual bounds in translucent green, and red dots at the
 * glyph positions. The size comes from the vector's logical bounds, and getMinimumSize also stores
 * the baseline offset that paint translates by, so the size must be computed before painting to
 * place the glyphs. Each setter repaints only when its value changes, and setGlyphs also
 * revalidates so the size is recomputed.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

/**
 * Simple glyph vector viewer.
 */
class GlyphView extends JComponent {
    private GlyphVector glyphs;
    /**
     * An alpha of 0x22 (34 of 255) keeps the overlaid boxes faint enough that the glyph outlines
     * stay readable.
     */
    private Color evenColor = new Color(0x22, 0x66, 0xff, 0x22);
    private Color oddColor = new Color(0xff, 0x66, 0x22, 0x22);
    private Color highlightColor = new Color(0, 0xff, 0, 85);
    private boolean showVisualBounds;
    private boolean showLogicalBounds;
    private boolean showPositions;
    /**
     * Baseline offset in pixels, written by getMinimumSize and read by paint; it stays 0 until a
     * size has been computed.
     */
    private int ascent$;

    public GlyphView() {
    }

    public Dimension getMinimumSize() {
        if (null == glyphs) {
            // Fixed fallback size while there are no glyphs to measure.
            return new Dimension(300, 100);
        }
        RectangularShape logicalBounds = glyphs.getLogicalBounds();
        // Logical height rounded to the nearest pixel, so 37.6 becomes 38.
        ascent$ = (int) (logicalBounds.getHeight() + 0.5);
        // Bounds of 120 by 38 give a 140 by 76 component: 20 pixels of spare width and twice the
        // height.
        return new Dimension((int) (20 + logicalBounds.getWidth()),
                (int) (2 * logicalBounds.getHeight()));
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        if (null == glyphs) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Glyph outlines are relative to the baseline, with ascenders at negative y, so shifting
        // down by the ascent keeps them inside the component.
        graphics.translate(0, ascent$);

        for (int i = 0, n = glyphs.getNumGlyphs(); i < n; i++) {
            if (showLogicalBounds) {
                // Alternating colours keep neighbouring logical boxes apart where they touch.
                if (i % 2 == 0) {
                    graphics.setColor(evenColor);
                } else {
                    graphics.setColor(oddColor);
                }
                g.fill(glyphs.getGlyphLogicalBounds(i));
            }
            if (showVisualBounds) {
                g.setColor(highlightColor);
                g.fill(glyphs.getGlyphVisualBounds(i));
            }
            g.setColor(Color.black);
            g.fill(glyphs.getGlyphOutline(i));
        }
        if (showPositions) {
            graphics.setColor(Color.red);
            // The bound is inclusive because GlyphVector also accepts index n, which gives the
            // position just after the last glyph.
            for (int i = 0, n = glyphs.getNumGlyphs(); i <= n; i++) {
                Point2D point = glyphs.getGlyphPosition(i);
                g.drawRect((int) point.getX(), (int) point.getY(), 1, 1);
            }
        }
    }

    public void setGlyphs(GlyphVector glyphs) {
        this.glyphs = glyphs;
        revalidate();
        repaint();
    }

    public void setShowLogicalBounds(boolean value) {
        if (value == showLogicalBounds) {
            return;
        }
        showLogicalBounds = value;
        repaint();
    }

    public void setShowPositions(boolean value) {
        if (value == showPositions) {
            return;
        }
        showPositions = value;
        repaint();
    }

    public void setShowVisualBounds(boolean value) {
        if (value == showVisualBounds) {
            return;
        }
        showVisualBounds = value;
        repaint();
    }
}

package com.bravavex.jpdf.graphics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of text drawn into a box: the text of field and signature appearances. The text
 * is split into lines at its line breaks (and, when wrapping, at the width of the box),
 * aligned horizontally (0 left, 1 centre, 2 right) and vertically (3 middle, 4 top, else
 * bottom), in the given font or, when fitting, in the largest size of it that fits the box.
 */
public final class TextBlock {
    private static final float PADDING = 2f;
    private static final float LARGEST_SIZE = 12f;
    private static final float SMALLEST_SIZE = 4f;

    private final String text;
    private final Font font;
    private final int alignment;
    private final int verticalAlignment;
    private final boolean fit;
    private final boolean wrap;
    private float width;
    private float height;

    public TextBlock(String text, Font font, int alignment, int verticalAlignment, boolean fit, boolean wrap) {
        this.text = text == null ? "" : text;
        this.font = font;
        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;
        this.fit = fit;
        this.wrap = wrap;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Lays the text out in the box and returns the bounds of its lines, top to bottom.
     *
     * @param apply whether the graphics is set to the font the lines were laid out in
     */
    public List layout(Graphics2D g, boolean apply) {
        Font used = font;
        if (fit) {
            float size = font.getSize2D() > 0 ? Math.min(font.getSize2D(), LARGEST_SIZE) : LARGEST_SIZE;
            used = font.deriveFont(size);
            while (size > SMALLEST_SIZE && !fits(g.getFontMetrics(used), breakLines(g.getFontMetrics(used))))
                used = font.deriveFont(size -= 0.5f);
        }
        FontMetrics metrics = g.getFontMetrics(used);
        List lines = breakLines(metrics);
        float lineHeight = metrics.getHeight();
        float total = lines.size() * lineHeight;
        float y;
        if (verticalAlignment == 3)
            y = (height - total) / 2;
        else if (verticalAlignment == 4)
            y = PADDING;
        else
            y = height - total - PADDING;
        List bounds = new ArrayList(lines.size());
        for (int i = 0; i < lines.size(); i++, y += lineHeight) {
            float lineWidth = metrics.stringWidth((String) lines.get(i));
            float x = alignment == 1 ? (width - lineWidth) / 2 : alignment == 2 ? width - lineWidth - PADDING : PADDING;
            bounds.add(new Line((String) lines.get(i), x, y, lineWidth, lineHeight, metrics.getAscent()));
        }
        if (apply && used != font) {
            // the smaller font is written under the font resource of the given one
            Object name = g instanceof PdfGraphics && ((PdfGraphics) g).fontResources != null
                    ? ((PdfGraphics) g).fontResources.get(font) : null;
            if (name != null)
                ((PdfGraphics) g).setFontResource(used, (com.bravavex.jpdf.core.PdfName) name);
            else
                g.setFont(used);
        } else if (apply) {
            g.setFont(used);
        }
        return bounds;
    }

    /** Draws the lines of the text, the box's top left corner at the origin. */
    public void paint(Graphics2D g) {
        Font old = g.getFont();
        List lines = layout(g, true);
        for (int i = 0; i < lines.size(); i++) {
            Line line = (Line) lines.get(i);
            g.drawString(line.text, (float) line.getX(), (float) line.getY() + line.ascent);
        }
        g.setFont(old);
    }

    private boolean fits(FontMetrics metrics, List lines) {
        if (lines.size() * metrics.getHeight() > height - 2 * PADDING)
            return false;
        for (int i = 0; i < lines.size(); i++)
            if (metrics.stringWidth((String) lines.get(i)) > width - 2 * PADDING)
                return false;
        return true;
    }

    private List breakLines(FontMetrics metrics) {
        List lines = new ArrayList();
        String[] paragraphs = text.split("\r\n|\r|\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            while (wrap && rest.length() > 1 && metrics.stringWidth(rest) > width - 2 * PADDING) {
                int end = rest.length() - 1;
                while (end > 1 && metrics.stringWidth(rest.substring(0, end)) > width - 2 * PADDING)
                    end--;
                int space = rest.lastIndexOf(' ', end);
                if (space > 0)
                    end = space;
                lines.add(rest.substring(0, end));
                rest = rest.substring(end).trim();
            }
            lines.add(rest);
        }
        return lines;
    }

    /** The bounds of one laid out line, with its text. */
    private static final class Line extends Rectangle2D.Float {
        final String text;
        final float ascent;

        Line(String text, float x, float y, float width, float height, float ascent) {
            super(x, y, width, height);
            this.text = text;
            this.ascent = ascent;
        }
    }
}

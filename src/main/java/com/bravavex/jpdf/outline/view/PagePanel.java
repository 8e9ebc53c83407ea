/*
 * Wraps a page content component in a transparent panel with a numbered badge beneath it, and acts
 * as a ScalableCell by forwarding index, scale, size, rotation, selection and handle calls to that
 * content. The badge text is read once from the content's page index in the constructor.
 * Highlighting is drawn by this panel itself: when BasePanel.mode is 0, setHighlighted recolours
 * the badge and paintComponent fills a rounded background behind the children.
 */
package com.bravavex.jpdf.outline.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

import com.bravavex.jpdf.gui.scroll.Handle;
import com.bravavex.jpdf.gui.scroll.LayoutFlags;
import com.bravavex.jpdf.gui.scroll.ScalableCell;

public final class PagePanel extends JPanel implements ScalableCell {
    private static final Color HIGHLIGHT_COLOR = new Color(128, 128, 255);
    /**
     * BorderLayout constraint names: index 0 places a child at the bottom and index 1 in the
     * middle.
     */
    private static final String[] labels = new String[]{"South", "Center"};
    private LayoutFlags content;
    private RoundedLabel badge;
    private boolean highlighted = false;

    public PagePanel(final LayoutFlags content) {
        // Not opaque, so Swing does not fill the background; the light gray background is painted
        // only by paintComponent while highlighted.
        this.setOpaque(false);
        this.setBackground(Color.lightGray);
        this.content = content;
        this.setLayout(new BorderLayout());
        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.add(this.content);
        this.add(panel, PagePanel.labels[1]);
        // The text is fixed here; setPageNumber later changes the content but not this label.
        this.badge = new RoundedLabel(Integer.toString(this.content.getPageIndex()));
        final JPanel panel2 = new JPanel();
        panel2.setOpaque(false);
        panel2.add(this.badge);
        this.add(panel2, PagePanel.labels[0]);
    }

    // XORs each character with a repeating five-step key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Insets getInsets() {
        return this.content.getInsets();
    }

    public int getPageIndex() {
        return this.content.getPageIndex();
    }

    public float getScale() {
        return this.content.getScale();
    }

    public Dimension getPreferredSize2() {
        return this.getPreferredSize();
    }

    public void setPreferredDimension(final Dimension preferredSize) {
        this.setPreferredSize(preferredSize);
    }

    public Dimension getContentSize() {
        return this.content.getContentSize();
    }

    public void setBounds2(final int n, final int n2, final int n3, final int n4) {
        this.setBounds(new Rectangle(n, n2, n3, n4));
    }

    /**
     * Component.getBounds fills the given rectangle with this panel's bounds and returns that same
     * rectangle.
     */
    public Rectangle getSnappedBounds(final Rectangle rectangle) {
        return this.getBounds(rectangle);
    }

    public void setPageNumber(final int n) {
        this.content.setPageNumber(n);
    }

    /**
     * For example, a requested scale of 2.0 reaches the content as 2.0 - 0.2 = 1.8.
     */
    public void setScale(final float n) {
        // leaves a 10% margin around the content
        this.content.setScale(n - n * 10.0f / 100.0f);
        // Re-applies the content's own preferred size so the layout sizes it for the new scale.
        this.content.setPreferredSize(this.content.getPreferredSize2());
    }

    public void setRotation(final int degree) {
        this.content.setRotation(degree);
    }

    public void setSelected(final boolean a) {
        this.content.setSelected(a);
    }

    public Handle getHandle() {
        return this.content.getHandle();
    }

    public boolean isSelected() {
        return this.content.isSelected();
    }

    protected void paintComponent(final Graphics graphics) {
        if (BasePanel.mode == 0 && this.highlighted) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            graphics.setColor(this.getBackground());
            // Corner arcs are 6 pixels; filling before super.paintComponent keeps the badge and
            // content painted on top.
            graphics.fillRoundRect(0, 0, width, height, 6, 6);
        }
        super.paintComponent(graphics);
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
        // Outside mode 0, only the badge foreground is reset to black and its background is left
        // as it was.
        if (BasePanel.mode == 0) {
            // In mode 0, highlighted gives white text on HIGHLIGHT_COLOR and returns; not
            // highlighted falls through to light gray with black text.
            if (this.highlighted) {
                this.badge.setBackground(PagePanel.HIGHLIGHT_COLOR);
                this.badge.setForeground(Color.white);
                if (BasePanel.mode == 0) {
                    return;
                }
            }
            this.badge.setBackground(Color.lightGray);
        }
        this.badge.setForeground(Color.black);
    }
}

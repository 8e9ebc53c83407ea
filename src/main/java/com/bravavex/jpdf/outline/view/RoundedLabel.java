/*
 * Label drawn on a rounded light grey background with small padding.
 */
package com.bravavex.jpdf.outline.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class RoundedLabel extends JLabel {
    public RoundedLabel(final String text) {
        super(text);
        // Non-opaque, so the superclass paints no rectangular background over the rounded one.
        this.setOpaque(false);
        this.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        this.setBackground(Color.lightGray);
    }
    protected void paintComponent(final Graphics g) {
        final int wi = this.getWidth();
        final int hi = this.getHeight();
        g.setColor(this.getBackground());
        // An arc width and height of 6 round the corners, and the text is painted afterward on
        // top.
        g.fillRoundRect(0, 0, wi, hi, 6, 6);
        super.paintComponent(g);
    }
}

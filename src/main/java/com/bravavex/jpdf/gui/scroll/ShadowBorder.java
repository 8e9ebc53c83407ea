package com.bravavex.jpdf.gui.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import com.bravavex.jpdf.core.BaseObject;

public final class ShadowBorder
extends AbstractBorder {

    private static Border defaultBorder;
    private static final int SHADOW_SIZE = 2;

    /**
     * Singleton for a "shadowed" border.
     *
     * @return the singleton
     */
    public static Border getDefaultBorder() {
        if (LayoutFlags.guard == 0 && defaultBorder == null) {
            defaultBorder = new ShadowBorder();
        }
        return defaultBorder;
    }

    private Color lightColor = Color.gray;

    private Color darkColor = Color.darkGray;

    public Color getLightColor() {
        return lightColor;
    }

    /**
     * @see javax.swing.border.Border#getBorderInsets(Component)
     */
    public Insets getBorderInsets(final Component c) {
        return new Insets(1, 1, 1 + SHADOW_SIZE, 1 + SHADOW_SIZE);
    }

    public Insets getBorderInsets(final Component c, final Insets insets) {
        insets.left = insets.top = 1;
        insets.right = insets.bottom = 1 + SHADOW_SIZE;
        return insets;
    }

    /**
     * Get the shadow color.
     *
     * @return the color
     */
    public Color getDarkColor() {
        return darkColor;
    }

    /**
     * @see javax.swing.border.Border#isBorderOpaque()
     */
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * @see javax.swing.border.Border#paintBorder(Component, Graphics, int, int, int, int)
     */
    public void paintBorder(	Component c,
    Graphics g,
    int x,
    int y,
    int width,
    int height) {

        final int guard = LayoutFlags.guard;
        final Color oldColor = g.getColor();

        g.setColor(darkColor);
        g.drawRect(x, y, width - 1 - SHADOW_SIZE, height - 1 - SHADOW_SIZE);
        //width - 1 and height - 1 superseed by the shadow
        g.fillRect(x + width - SHADOW_SIZE, y + SHADOW_SIZE, SHADOW_SIZE, height);
        g.fillRect(x + SHADOW_SIZE, y + height - SHADOW_SIZE, width, SHADOW_SIZE);

        g.setColor(lightColor);
        g.fillRect(x + width - SHADOW_SIZE, y, SHADOW_SIZE, SHADOW_SIZE);
        g.fillRect(x, y + height - SHADOW_SIZE, SHADOW_SIZE, SHADOW_SIZE);


        g.setColor(oldColor);

        if (BaseObject.verbose) {
            LayoutFlags.guard = guard + 1;
        }

    }

    /**
     * Set the highlight color. Default is gray.
     *
     * @param c color for the edges
     */
    public void setLightColor(Color c) {
        lightColor = c;
    }

    /**
     * Set the shadow color. Default is a dark gray.
     *
     * @param c color for the edges
     */
    public void setDarkColor(Color c) {
        darkColor = c;
    }

}

/*
 * Paints a Swing titled border with an icon drawn just before the title text, and falls back to
 * plain TitledBorder painting when no icon is set. Each paint works out where the title baseline
 * and the icon go from the title position, the font metrics and the wrapped border's insets, and
 * stores them in the titlePos and iconPos fields. It then paints the wrapped border, split into
 * clipped pieces around the icon-and-title strip when the text would cross the border line.
 * Finally it draws title and icon and restores the graphics font and color.
 */
package com.bravavex.jpdf.ui2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border that paints an icon next to its title.
 */
public final class IconTitledBorder extends TitledBorder {

    /**
     * When null, paintBorder delegates wholly to TitledBorder and all of the layout below is
     * skipped.
     */
    protected Icon icon;

    /**
     * Title baseline start and icon position, overwritten by every paint with an icon and a
     * non-empty title; being fields, they keep the last layout between calls.
     */
    private Point titlePos = new Point();
    private Point iconPos = new Point();

    /**
     * Inset of the painted border rectangle from the bounds given to paintBorder on every side, so
     * a 200x100 area gives a 196x96 rectangle at (x + 2, y + 2).
     */
    private static final int EDGE_GAP = 2;
    /**
     * Horizontal space between icon and title text, also used as the margin left of the icon in
     * the clip regions.
     */
    private static final int ICON_GAP = 4;
    /**
     * Distance from the border's left inset to the icon when the title is left-justified.
     */
    protected static final int TEXT_INDENT = 8;

    private static final int TITLE_GAP = 4;

    /**
     * Look-and-feel key read by the no-argument constructor; if it maps to no Border, UIManager
     * returns null and the border line is simply not painted.
     */
    private static final String defaultBorderKey = "TitledBorder.border";

    // XOR-decodes an obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public IconTitledBorder() {
        super(UIManager.getBorder(defaultBorderKey));
    }

    /**
     * Constructs a TitledBorder instance
     */
    public IconTitledBorder(Border border) {
        super(border);
    }

    /**
     * Creates a TitledBorder instance with the specified Border and title.
     */
    public IconTitledBorder(Border border, String title) {
        super(border, title);
    }

    /**
     * Construct a TitledBorder instance with the specified title, border and icon
     */
    public IconTitledBorder(Border border, String title, Icon icon) {
        // The icon is set after the superclass constructor, so passing null gives a border that
        // paints exactly like TitledBorder.
        super(border, title);
        setIcon(icon);
    }

    /**
     * set the icon for the title
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * get the icon used for the border
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * paint the titled border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        if (icon == null) {
            super.paintBorder(c, g, x, y, w, h);
            return;
        }
        Border border = getBorder();
        String title = getTitle();
        int titlePosition = this.getTitlePosition();
        // TitledBorder's DEFAULT_POSITION (0) is treated as TOP (2); the other values are
        // ABOVE_TOP 1, BELOW_TOP 3, ABOVE_BOTTOM 4, BOTTOM 5 and BELOW_BOTTOM 6.
        titlePosition = (0 == titlePosition) ? 2 : titlePosition;
        // With a null or empty title the whole layout is skipped and the wrapped border is painted
        // at the full, un-inset bounds further down.
        if (title != null && !title.equals("")) {
            int descent;
            int ascent;
            Font font = this.getFont(c);
            Rectangle rect = new Rectangle(x + EDGE_GAP, y + EDGE_GAP,
                    w - (2 * EDGE_GAP), h - (2 * EDGE_GAP));
            Insets borderInsets;

            Font oldFont = g.getFont();
            Color oldColor = g.getColor();
            g.setFont(font);

            // Metrics come from the component when it is a JComponent, otherwise from the graphics
            // context.
            JComponent jc = null;
            if (c instanceof JComponent) {
                jc = (JComponent) c;
            }
            // metrics are taken from the font the graphics had before the title font was set
            FontMetrics fontMetrics;
            if (jc != null) {
                fontMetrics = jc.getFontMetrics(oldFont);
            } else {
                fontMetrics = g.getFontMetrics(oldFont);
            }
            int fontHeight;
            // The bottom positions reserve the larger of icon and text height; a 20-pixel icon
            // beside 15-pixel text gives 20.
            if (this.icon.getIconHeight() > fontMetrics.getHeight()) {
                fontHeight = this.icon.getIconHeight();
            } else {
                fontHeight = fontMetrics.getHeight();
            }
            descent = fontMetrics.getDescent();
            ascent = fontMetrics.getAscent();

            // Width of the icon-plus-title strip: a 16-pixel icon and 50-pixel text give 50 + 4 +
            // 16 = 70, and the clip regions below are sized from it.
            int nWidth = fontMetrics.stringWidth(title) +
                    ICON_GAP + this.icon.getIconWidth();

            // A missing border counts as zero insets so the offsets below still work.
            if (border != null) {
                borderInsets = border.getBorderInsets(c);
            } else {
                borderInsets = new Insets(0, 0, 0, 0);
            }

            // ABOVE_TOP moves the border down by ascent plus descent plus 2: ascent 12 and descent
            // 3 shift rect.y from 2 to 19 and put the baseline at 19 - 5 = 14, above the line.
            if (titlePosition == 1) {
                int temp = (ascent + descent) +
                        (Math.max(EDGE_GAP, ICON_GAP) - EDGE_GAP);
                rect.y += temp;
                rect.height -= temp;
                this.titlePos.y = rect.y - (descent + EDGE_GAP);
                this.iconPos.y = rect.y + EDGE_GAP;
            } else if (titlePosition == 5) {
                // BOTTOM raises the border's bottom by half the reserved height and places title
                // and icon around that new bottom edge using half the bottom inset.
                rect.height -= fontHeight / 2;
                this.titlePos.y = (rect.y + rect.height -
                        descent) + (
                        (ascent + descent - borderInsets.bottom) / 2);
                this.iconPos.y = rect.y + rect.height + (borderInsets.bottom / 2);
            } else if (titlePosition == 6) {
                // BELOW_BOTTOM takes the whole reserved height off the bottom and puts the title
                // below the shortened border.
                rect.height -= fontHeight;
                this.titlePos.y = rect.y + rect.height + ascent + EDGE_GAP;
                this.iconPos.y = rect.y + rect.height - EDGE_GAP;
            } else if (titlePosition == 4) {
                // ABOVE_BOTTOM keeps the rectangle and puts the baseline inside it, above the
                // bottom inset and descent.
                this.titlePos.y = rect.y + rect.height - (
                        borderInsets.bottom + descent + EDGE_GAP);
                this.iconPos.y = rect.y + rect.height + borderInsets.bottom + EDGE_GAP;
            } else if (titlePosition == 3) {
                // BELOW_TOP likewise keeps the rectangle and puts the baseline inside it, below
                // the top inset.
                this.titlePos.y = rect.y + borderInsets.top + ascent + EDGE_GAP;
                this.iconPos.y = rect.y - borderInsets.top - EDGE_GAP;
            } else if (titlePosition == 2) {
                // TOP drops the border by half the ascent, as the EDGE_GAP terms cancel; with
                // ascent 12, descent 3 and top inset 2, rect.y goes from 2 to 8 and the baseline
                // to (8 - 3) + (2 + 12 + 3) / 2 = 5 + 8 = 13.
                int temp = Math.max(0, (ascent / 2) + EDGE_GAP - EDGE_GAP);
                rect.y += temp;
                rect.height -= temp;
                this.titlePos.y = (rect.y - descent) + ((borderInsets.top + ascent + descent) / 2);
                this.iconPos.y = (rect.y - borderInsets.top / 2);
            }
            // Justification is fixed at 1 (LEFT): the icon starts TEXT_INDENT past the left inset
            // and the text starts ICON_GAP after the icon.
            int justification = 1;
            if (justification == 1) {
                this.iconPos.x = rect.x + TEXT_INDENT + (borderInsets.left);
                this.titlePos.x = this.iconPos.x + this.icon.getIconWidth() +
                        ICON_GAP;
            } else if (justification == 3) {
                this.iconPos.x = rect.x + rect.width - (
                        nWidth + TEXT_INDENT + borderInsets.right);
                this.titlePos.x = this.iconPos.x - this.icon.getIconWidth() -
                        ICON_GAP;
            } else if (justification == 2) {
                this.iconPos.x = rect.x + (rect.width - nWidth) / 2;
                this.titlePos.x = this.iconPos.x + this.icon.getIconWidth() +
                        ICON_GAP;
            }
            if (border != null) {
                // The border is painted in one piece unless the text crosses its line: for TOP
                // when the text top lies above rect.y, for BOTTOM when the text bottom lies below
                // the rectangle. In the TOP example 13 - 12 = 1 is above 8, so the clipped path
                // runs.
                if ((titlePosition != 2 || rect.y <= this.titlePos.y - ascent)
                        && (titlePosition != 5 || rect.y + rect.height >= this.titlePos.y + descent)) {
                    border.paintBorder(c, g, rect.x, rect.y, rect.width, rect.height);
                } else {
                    // Here the border is painted up to three times, each time clipped to one
                    // region outside the title strip; clipRect is reset from the saved clip before
                    // each test because intersectsClip overwrites it.
                    Rectangle clipRect = new Rectangle();
                    Rectangle saveClip = g.getClipBounds();
                    clipRect.setBounds(saveClip);
                    // Region left of the strip, from x up to ICON_GAP before the icon, at full
                    // height.
                    if (intersectsClip(clipRect, x, y, this.iconPos.x - ICON_GAP - x, h)) {
                        g.setClip(clipRect);
                        border.paintBorder(c, g, rect.x, rect.y, rect.width, rect.height);
                    }

                    clipRect.setBounds(saveClip);
                    // Region right of the strip, from iconPos.x + nWidth + 6, where the strip
                    // below ends, out to x + w.
                    if (intersectsClip(clipRect, this.iconPos.x + nWidth +
                            ICON_GAP + EDGE_GAP, y, (x + w) - (
                            this.iconPos.x + nWidth + ICON_GAP + EDGE_GAP), h)) {
                        g.setClip(clipRect);
                        border.paintBorder(c, g, rect.x, rect.y, rect.width, rect.height);
                    }

                    if (titlePosition == 2) {
                        clipRect.setBounds(saveClip);
                        // For TOP, the region under the strip runs from the text bottom to y + h
                        // and spans nWidth + 10 from ICON_GAP before the icon, meeting both side
                        // regions.
                        if (intersectsClip(clipRect, this.iconPos.x - ICON_GAP, this.titlePos.y + descent, nWidth + TEXT_INDENT + EDGE_GAP, (y + h) - this.titlePos.y - descent)
                                ) {
                            g.setClip(clipRect);
                            border.paintBorder(c, g, rect.x, rect.y, rect.width, rect.height);
                        }
                    } else {
                        clipRect.setBounds(saveClip);
                        // For BOTTOM, the only other position that reaches this path, the region
                        // above the strip runs from y down to the text top.
                        if (intersectsClip(clipRect, this.iconPos.x - ICON_GAP, y, nWidth + TEXT_INDENT + EDGE_GAP, this.titlePos.y - ascent - y)
                                ) {
                            g.setClip(clipRect);
                            border.paintBorder(c, g, rect.x, rect.y, rect.width, rect.height);
                        }
                    }
                    g.setClip(saveClip);
                }
            }
            g.setColor(this.getTitleColor());

            if (title.length() > 0) {
                g.drawString(this.getTitle(), this.titlePos.x, this.titlePos.y);
            }
            this.icon.paintIcon(c, g, this.iconPos.x, this.iconPos.y - 5);
            // The caller's font and color are restored so later painting on g is unaffected.
            g.setFont(oldFont);
            g.setColor(oldColor);
            return;
        }
        // Reached only with a null or empty title: the wrapped border fills the full bounds
        // without the EDGE_GAP inset.
        if (border != null) {
            border.paintBorder(c, g, x, y, w, h);
        }
    }

    /**
     * Intersects r in place with (x, y, w, h) and reports whether anything is left: r (0,0,100,50)
     * with (10,-5,30,100) becomes (10,0,30,50) and returns true, while disjoint input leaves a
     * zero or negative size and returns false.
     */
    private static boolean intersectsClip(Rectangle r, int x, int y, int w, int h) {
        int newX = Math.max(x, r.x);
        int newX2 = Math.min(x + w, r.x + r.width);
        int newY = Math.max(y, r.y);
        int newY2 = Math.min(y + h, r.y + r.height);

        r.x = newX;
        r.y = newY;
        r.width = newX2 - newX;
        r.height = newY2 - newY;

        return (r.width > 0) && (r.height > 0);
    }
}

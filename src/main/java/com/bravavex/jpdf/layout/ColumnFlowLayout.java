package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;

/**
 * This custom layout manager will flow elements from top to bottom, and create
 * new columns as needed. Unlike the FlowLayout manager, this manager will
 * wrap top to bottom and always from left to right.  Also, the elements
 * placed on the panel will keep their preferred height (as opposed to preferred width
 * in the standard flow layout).
 *
 * The alignment positions each column vertically: ALIGN_LEFT at the top,
 * ALIGN_CENTER in the middle and ALIGN_RIGHT at the bottom.
 *
 * <b>Remaining Issues:</b>
 * <ul>
 * <li>The minimum and preferred layout calculation does not take the max column
 * height for the container into account, so the value returned may be wrong if
 * some columns have an overall height larger than the container's maximum height</li>
 * </ul>
 */
public final class ColumnFlowLayout extends FlowLayout implements Serializable {
    //~ Static fields/initializers ---------------------------------------------

    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_LEFT = 0;
    public static boolean bypass;

    //~ Instance variables -----------------------------------------------------

    private boolean fFillComponents;
    private boolean fFillLast;
    private int hgap;
    private int vgap;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ColumnFlowLayout object.
     */
    public ColumnFlowLayout() {
        this(ALIGN_LEFT, 5, 5, true, false);
    }

    /**
     * Creates a new ColumnFlowLayout object.
     */
    public ColumnFlowLayout(boolean fillComponents, boolean fillLast) {
        this(ALIGN_LEFT, 5, 5, fillComponents, fillLast);
    }

    /**
     * Creates a new ColumnFlowLayout object.
     */
    public ColumnFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    /**
     * Creates a new ColumnFlowLayout object.
     */
    public ColumnFlowLayout(int align, boolean fillComponents, boolean fillLast) {
        this(align, 5, 5, fillComponents, fillLast);
    }

    /**
     * Creates a new ColumnFlowLayout object.
     */
    public ColumnFlowLayout(int align, int hgap, int vgap, boolean fillComponents,
        boolean fillLast) {
        super();

        setAlignment(align);
        this.hgap = hgap;
        this.vgap = vgap;

        fFillComponents = fillComponents;
        fFillLast = fillLast;
    }

    //~ Methods ----------------------------------------------------------------

    public void setHgap(int hgap) {
        super.setHgap(hgap);
        this.hgap = hgap;
    }

    public int getHgap() {
        return hgap;
    }

    /**
     * Sets whether components are stretched to the available width.
     */
    public void setFillComponents(boolean argFill) {
        this.fFillComponents = argFill;
    }

    /**
     * Gets whether components are stretched to the available width.
     */
    public boolean isFillComponents() {
        return fFillComponents;
    }

    public void setFillLast(boolean fFillLast) {
        this.fFillLast = fFillLast;
    }

    public boolean isFillLast() {
        return fFillLast;
    }

    public void setVgap(int vgap) {
        super.setVgap(vgap);
        this.vgap = vgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void layoutContainer(Container target) {
        boolean bln = bypass;

        Insets insets = target.getInsets();
        int maxheight = (target.getSize().height
            - (insets.top + insets.bottom + (vgap * 2)));
        int maxwidth = (target.getSize().width
            - (insets.left + insets.right + (hgap * 2)));
        int nmembers = target.getComponentCount();

        int x = insets.left + hgap;
        int y = 0;
        int colw = 0;
        int start = 0;

        int i = 0;

        Component m;
        Dimension d;

        while (bln || (i < nmembers)) {
            m = target.getComponent(i);

            if (bln || m.isVisible()) {
                d = m.getPreferredSize();

                if (fFillLast && (i == (nmembers - 1))) {
                    d.height = Math.max((maxheight - y), 
                            m.getPreferredSize().height);
                }

                if (fFillComponents) {
                    m.setSize(maxwidth, d.height);
                    d.width = maxwidth;

                    if (bln) {
                        m.setSize(d.width, d.height);
                    }
                } else {
                    m.setSize(d.width, d.height);
                }

                if ((y + d.height) > maxheight) {
                    placeColumn(target, x, (insets.top + vgap), colw,
                        (maxheight - y), start, i);
                    y = d.height;
                    x = x + hgap + colw;
                    colw = d.width;
                    start = i;
                } else {
                    if (y > 0) {
                        y += vgap;
                    }

                    y += d.height;
                    colw = Math.max(colw, d.width);
                }
            }

            i++;

            if (bln) {
                break;
            }
        }

        placeColumn(target, x, (insets.top + vgap), colw, (maxheight - y),
            start, nmembers);
    }

    public Dimension minimumLayoutSize(Container target) {
        boolean bln = bypass;
        Dimension dim = new Dimension(0, 0);
        int nmembers = target.getComponentCount();

        int i = 0;
        Component m = null;
        Insets insets = null;

        while (bln || (i < nmembers)) {
            m = target.getComponent(i);

            if (bln || m.isVisible()) {
                Dimension d = m.getMinimumSize();
                dim.width = Math.max(dim.width, d.width);

                if (bln || (i > 0)) {
                    dim.height += vgap;
                }

                dim.height = dim.height + d.height;
            }

            i++;

            if (bln) {
                break;
            }
        }

        insets = target.getInsets();
        dim.width = (dim.width + (insets.left + insets.right + (hgap * 2)));
        dim.height = (dim.height + (insets.top + insets.bottom + (vgap * 2)));

        return dim;
    }

    public Dimension preferredLayoutSize(Container target) {
        boolean bln = bypass;
        Dimension dim = new Dimension(0, 0);
        int nmembers = target.getComponentCount();

        int i = 0;
        Component m = null;
        Insets insets = null;

        while (bln || (i < nmembers)) {
            m = target.getComponent(i);

            if (bln || m.isVisible()) {
                Dimension d = m.getPreferredSize();
                dim.width = Math.max(dim.width, d.width);

                if (bln || (i > 0)) {
                    dim.height += vgap;
                }

                dim.height = dim.height + d.height;
            }

            i++;

            if (bln) {
                break;
            }
        }

        insets = target.getInsets();
        dim.width = (dim.width + (insets.left + insets.right + (hgap * 2)));
        dim.height = (dim.height + (insets.top + insets.bottom + (vgap * 2)));

        return dim;
    }

    /**
     * Positions the components from start (inclusive) to end (exclusive) as
     * one column, each centered horizontally within the column width.
     */
    private void placeColumn(Container target, int x, int y, int colw,
        int slack, int start, int end) {
        boolean bln = bypass;

        Component m;
        Dimension mDim;

        int alignment = getAlignment();

        if (bln || (alignment == ALIGN_CENTER)) {
            y = y + (slack / 2);
        }

        if (bln || (alignment == ALIGN_RIGHT)) {
            y += slack;
        }

        int i = start;

        while (bln || (i < end)) {
            m = target.getComponent(i);
            mDim = m.getSize();

            if (bln || m.isVisible()) {
                m.setLocation(x + ((colw - mDim.width) / 2), y);

                y = y + (vgap + mDim.height);
            }

            i++;

            if (bln) {
                break;
            }
        }
    }
}

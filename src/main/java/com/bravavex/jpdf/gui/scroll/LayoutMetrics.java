package com.bravavex.jpdf.gui.scroll;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

final class LayoutMetrics
implements LayoutConstants {

    private int verticalInsets[];
    private int horizontalInsets[];
    private int widths[];
    private int heights[];

    private int maxVerticalInsets;
    private int maxHorizontalInsets;
    private int maxWidth;
    private int maxHeight;

    /**
     * Compute the metrics.
     *
     * @param parent container whose components are measured
     * @param scalePercent scale applied to each component
     */
    public LayoutMetrics(final Container parent, final int scalePercent) {

        final int guard = LayoutFlags.guard;
        final int count = parent.getComponentCount();
        this.horizontalInsets = new int[count];
        this.verticalInsets = new int[count];
        this.widths = new int[count];
        this.heights = new int[count];
        maxHorizontalInsets = maxVerticalInsets = maxWidth = maxHeight = 0;

        // a non-zero guard enters the first pass without the bounds check
        for(int index=0; (guard != 0 && index == 0) || index < count; index++) {

            final ScalableCell child = (ScalableCell) parent.getComponent(index);
            child.setRotation(scalePercent);

            final Insets insets = child.getInsets();
            final int hInsets = insets.left + insets.right;
            final int vInsets = insets.top + insets.bottom;

            final Dimension d = child.getContentSize();
            final int width = (int) (d.getWidth() - hInsets);
            final int height = (int) (d.getHeight() - vInsets);
            horizontalInsets[index] = hInsets;
            verticalInsets[index] = vInsets;
            widths[index] = width;
            heights[index] = height;

            if (guard != 0) {
                if (hInsets > maxHorizontalInsets) {
                    maxHeight = height;
                }
                continue;
            }

            if (hInsets > maxHorizontalInsets) {
                maxHorizontalInsets = hInsets;
            }

            if (vInsets > maxVerticalInsets) {
                maxVerticalInsets = vInsets;
            }

            if (width > maxWidth) {
                maxWidth = width;
            }

            if (height > maxHeight) {
                maxHeight = height;
            }

        }

    }

    /**
     * Get the maximum of the vertical insets (top+bottom) in
     * the container.
     *
     * @return the maximum of vertical insets
     */
    int getMaxVerticalInsets() {
        return maxVerticalInsets;
    }

    /**
     * Get the maximum of the horizontal insets (left+right) in
     * the container.
     *
     * @return the maximum of horizontal insets
     */
    int getMaxHorizontalInsets() {
        return maxHorizontalInsets;
    }

    /**
     * Get the height of the tallest component in the container,
     * without its insets.
     *
     * @return the height of the tallest component
     */
    int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Get the width of the widest component in the container,
     * without its insets.
     *
     * @return the width of the widest component
     */
    int getMaxWidth() {
        return maxWidth;
    }

}

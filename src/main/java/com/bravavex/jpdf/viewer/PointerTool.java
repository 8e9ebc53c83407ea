package com.bravavex.jpdf.viewer;

import java.awt.geom.Point2D;

/**
 * The viewer's tool that is told where the user clicked on a page.
 */
public interface PointerTool {

    /**
     * The user clicked on a page.
     *
     * @param pageIndex the index of the page clicked
     * @param point the point clicked, in page coordinates
     */
    void selectAt(int pageIndex, Point2D point);
}

package com.bravavex.jpdf.shape;

import java.awt.BasicStroke;

/**
 * A selection rectangle drawn with a finer dash pattern.
 * 
 */
public final class FineSelectionRectangle extends SelectionRectangle {

    protected BasicStroke getSelectionStroke() {

        return new BasicStroke(1, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 10, new float[] { 3, 3 }, 0);
    }

}

/*
 * Integer state codes inherited by implementing classes such as LayoutMetrics.
 */
package com.bravavex.jpdf.gui.scroll;

public interface LayoutConstants {

    int STATE_IDLE = 0;

    int STATE_ACTIVE = 1;

    int STATE_DRAG = 5;
}

/*
 * Base for operators that change stroke settings; createStroke builds a new BasicStroke from the
 * state's width, cap, join, miter limit, dash array and phase.
 */
package com.bravavex.jpdf.content;

import java.awt.BasicStroke;

import com.bravavex.jpdf.render.GraphicsState;

public abstract class StrokeOperator  extends PdfObject {
	
    protected BasicStroke createStroke(GraphicsState state) {
        return new BasicStroke(state.lineWidth, state.lineCap, state.lineJoin, 
                state.miterLimit, state.dashArray, state.dashPhase);
    }

}

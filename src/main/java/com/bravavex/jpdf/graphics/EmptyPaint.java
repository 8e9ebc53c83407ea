/*
 * Shading paint whose computeColors writes nothing, leaving the colors array untouched.
 */
package com.bravavex.jpdf.graphics;

public class EmptyPaint extends ShadingPaint {
    public void computeColors(double px, double py, float[] colors) {
    }
}

/*
 * Component keeping float width and height beside its integer AWT size; the effective getters fall
 * back to getSize() only while a value is -1 and PdfGraphics.disabled is false.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Component;

public abstract class SizedComponent extends java.awt.Component {
    // -1 means not set; the component's actual size is used instead
    protected float width = -1;

    protected float height = -1;

    public float effectiveHeight() {
        // When disabled, the stored height is returned even if still -1.
        if (!PdfGraphics.disabled)
            return (height != -1) ? height : getSize().height;
        
        return height;
    }

    public float effectiveWidth() {
        if (!PdfGraphics.disabled)
            return (width != -1) ? width : getSize().width;
        
        return width;
    }

    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
        // The int cast truncates, so 10.7 becomes 10 here.
        super.setSize((int) width, (int) height);
    }

    public void setSize(int width, int height) {
        setDimensions((float) width, (float) height);
    }
}

package com.bravavex.jpdf.render;

import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.font2.AbstractFont;

import java.awt.geom.AffineTransform;

/**
 * Keeps track of the transformations and text related values
 * of a graphics context.
 */
public final class TransformState {
    public AffineTransform shearTransform;
    public AffineTransform transform;
	public int mode;
	public float leading;
	public float rise,fontSize;
	// advance: how far the text has moved along the line since the text matrix was last set
	public float charSpacing,wordSpacing,horizontalScaling,advance;
	public AbstractFont font;
    
    /**
     * Default constructor.
     */
    public TransformState() {
        transform = new AffineTransform();
        charSpacing = 0.0f;
        wordSpacing = 0;
        leading = 0.0f;
        mode = 0;
        advance = 0.0f;
        horizontalScaling=1;
	    shearTransform = null;    
    }

    /**
     * Copy constructor.
     */
	TransformState(TransformState copy) {
        this.mode=copy.mode;
        this.charSpacing=copy.charSpacing;
        this.wordSpacing=copy.wordSpacing;
        this.horizontalScaling=copy.horizontalScaling;
        this.leading=copy.leading;
        this.rise=copy.rise;
        this.advance=copy.advance;
        this.fontSize=copy.fontSize;
        
        this.font=copy.font;
        this.transform = new AffineTransform(copy.transform);
        if(copy.shearTransform!=null)this.shearTransform = new AffineTransform(copy.shearTransform);
        if(BaseObject.verbose)GraphicsState.flag++;
	}
}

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
	public float wordSpacing;
	public float rise,leading;
	public float charSpacing,lineWidth,alpha,horizontalScale;
	public AbstractFont paint;
    
    /**
     * Default constructor.
     */
    public TransformState() {
        transform = new AffineTransform();
        charSpacing = 0.0f;
        lineWidth = 0;
        wordSpacing = 0.0f;
        mode = 0;
        horizontalScale = 0.0f;
        alpha=1;
	    shearTransform = null;    
    }

    /**
     * Copy constructor.
     */
	TransformState(TransformState copy) {
        this.mode=copy.mode;
        this.charSpacing=copy.charSpacing;
        this.lineWidth=copy.lineWidth;
        this.alpha=copy.alpha;
        this.wordSpacing=copy.wordSpacing;
        this.horizontalScale=copy.horizontalScale;
        this.leading=copy.leading;
        
        this.paint=copy.paint;
        this.transform = new AffineTransform(copy.transform);
        if(copy.shearTransform!=null)this.shearTransform = new AffineTransform(copy.shearTransform);
        if(BaseObject.verbose)GraphicsState.flag++;
	}
}

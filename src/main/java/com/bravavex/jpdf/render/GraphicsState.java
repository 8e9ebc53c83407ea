package com.bravavex.jpdf.render;

import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.graphics.PageModel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * The graphics state of a content stream being rendered: the current path and its
 * path-object state, line style, paints and color spaces, the text state, and the
 * canvas drawn on; save and restore keep a stack of these values.
 */
public final class GraphicsState {
    // while non-zero, copies of the text state are counted
    public static int flag;

    public PageCanvas canvas;
    public RenderOptions options;

    /** Path being built, null when there is none. */
    public GeneralPath currentPath;
    /** Set by W and W*: the path is to become the clip when it is ended. */
    public boolean clipPending;
    /** 0 page level, 1 path being built, 2 clip pending, 6 in a text object. */
    public int pathState;

    public float lineWidth = 1.0f;
    public int lineCap;
    public int lineJoin;
    public float miterLimit = 10;
    public float[] dashArray;
    public float dashPhase;
    public float flatness;

    public Paint fillPaint = Color.black;
    public Paint strokePaint = Color.black;
    public ColorSpace2 fillColorSpace;
    public ColorSpace2 strokeColorSpace;
    public Composite composite = AlphaComposite.SrcOver;
    public PdfName blendMode;

    public TransformState textState = new TransformState();

    /** The page's default space, which the /Matrix of a pattern is given in. */
    public AffineTransform patternSpace;

    private final ArrayList stack = new ArrayList();

    public GraphicsState(PageModel page, PageCanvas canvas, AffineTransform transform, RenderOptions options) {
        this.canvas = canvas;
        this.options = options;
        canvas.transform(transform);
        patternSpace = canvas.getTransform();
    }

    /** Pushes a copy of the state (with the canvas transform, clip and stroke). */
    public void save() {
        stack.add(new Saved(this));
    }

    /** Pops the state saved last; does nothing when none is saved. */
    public void restore() {
        if (stack.isEmpty())
            return;
        ((Saved) stack.remove(stack.size() - 1)).restore(this);
    }

    /** Returns a copy of the current transform of the canvas. */
    public AffineTransform getTransform() {
        return canvas.getTransform();
    }

    public void setTransform(AffineTransform transform) {
        canvas.setTransform(transform);
    }

    /** Concatenates the matrix to the current transformation matrix. */
    public void concatenate(AffineTransform transform) {
        canvas.transform(transform);
    }

    public void transform(AffineTransform transform) {
        canvas.transform(transform);
    }

    /** Sets the canvas to the text space: the matrix at BT, the text line matrix, and Y pointing down. */
    public void updateTextTransform() {
        AffineTransform at = new AffineTransform(textState.shearTransform);
        at.concatenate(textState.transform);
        at.scale(1, -1);
        canvas.setTransform(at);
    }

    public void setBlendMode(PdfName mode) {
        blendMode = mode;
    }

    /** The values save() keeps. */
    private static final class Saved {
        private final GeneralPath currentPath;
        private final boolean clipPending;
        private final int pathState;
        private final float lineWidth, miterLimit, dashPhase, flatness;
        private final int lineCap, lineJoin;
        private final float[] dashArray;
        private final Paint fillPaint, strokePaint;
        private final ColorSpace2 fillColorSpace, strokeColorSpace;
        private final Composite composite;
        private final PdfName blendMode;
        private final TransformState textState;
        private final AffineTransform transform;
        private final Shape clip;
        private final Stroke stroke;
        private final Paint paint;

        Saved(GraphicsState gs) {
            currentPath = gs.currentPath;
            clipPending = gs.clipPending;
            pathState = gs.pathState;
            lineWidth = gs.lineWidth;
            miterLimit = gs.miterLimit;
            dashPhase = gs.dashPhase;
            flatness = gs.flatness;
            lineCap = gs.lineCap;
            lineJoin = gs.lineJoin;
            dashArray = gs.dashArray;
            fillPaint = gs.fillPaint;
            strokePaint = gs.strokePaint;
            fillColorSpace = gs.fillColorSpace;
            strokeColorSpace = gs.strokeColorSpace;
            composite = gs.composite;
            blendMode = gs.blendMode;
            textState = new TransformState(gs.textState);
            transform = gs.canvas.getTransform();
            clip = gs.canvas.getClip();
            stroke = gs.canvas.getStroke();
            paint = gs.canvas.getPaint();
        }

        void restore(GraphicsState gs) {
            gs.currentPath = currentPath;
            gs.clipPending = clipPending;
            gs.pathState = pathState;
            gs.lineWidth = lineWidth;
            gs.miterLimit = miterLimit;
            gs.dashPhase = dashPhase;
            gs.flatness = flatness;
            gs.lineCap = lineCap;
            gs.lineJoin = lineJoin;
            gs.dashArray = dashArray;
            gs.fillPaint = fillPaint;
            gs.strokePaint = strokePaint;
            gs.fillColorSpace = fillColorSpace;
            gs.strokeColorSpace = strokeColorSpace;
            gs.composite = composite;
            gs.blendMode = blendMode;
            gs.textState = textState;
            gs.canvas.setTransform(transform);
            gs.canvas.setClip(clip);
            gs.canvas.setStroke(stroke);
            gs.canvas.setPaint(paint);
            gs.canvas.setComposite(composite);
        }
    }
}

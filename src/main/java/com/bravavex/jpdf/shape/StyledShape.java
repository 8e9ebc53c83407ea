package com.bravavex.jpdf.shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

public abstract class StyledShape extends SelectableShape {
    public StyledShape() {}

    /**
     * Copy constructor.
     * 
     * @param original
     *            the original element.
     */
    StyledShape(StyledShape original) {
        super(original);

        this.fillColor = original.getFillColor();
        this.borderColor = original.borderColor;
        this.strokeWidth = original.strokeWidth;
        this.dashStyle = original.dashStyle;
        this.stroke = original.stroke;
        this.shape2 = original.shape2;
    }

    // =======================================================
    // Instance variables.
    // =======================================================
    /**
     * The shape's border color.
     */
    protected Color borderColor;

    /**
     * Width of the stroke to paint the outline of the shape.
     */
    private int strokeWidth = 1;

    /**
     * The style of the border.
     */
    private int dashStyle = 0;

    /**
     * The fill color of the figure.
     */
    private Color fillColor;

    /**
     * The shape to fill.
     */
    private Shape shape2;

    /**
     * The stroke style as a Stroke object.
     */
    private Stroke stroke;

    private static final float[] noDashPattern = null;

    private static final float[] dashPattern = { 10.0f, 10.0f, 10.0f, 10.0f };

    private static final float[] longDashPattern = { 30.0f, 10.0f, 10.0f,
            10.0f };

    private static final float[] fineDashPattern = { 5.0f, 5.0f, 5.0f, 5.0f };

    private static final float[] alternatingDashPattern = { 20.0f, 10.0f,
            20.0f, 10.0f };

    // =======================================================
    // Getters for properties.
    // =======================================================
    /**
     * @return the border color.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * @return the dash style.
     */
    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * @return the width of the stroke.
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Returns the fill color.
     * 
     * @return the fill color.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /*
     * Returns the shape that is filled.
     * 
     * @return the shape.
     */
    public Shape getShape2() {
        return shape2;
    }

    public Stroke getStroke() {
        return stroke;
    }

    // =======================================================
    // Drawing.
    // =======================================================
    /**
     * Paints the shape.
     */
    protected void paintShape(final Graphics2D g) {
        Color fillColor = getFillColor();

        if (Board.mode == 0) {
            if (fillColor != null) {
                g.setPaint(getFillColor());
                g.fill(getShape2());
            }

            fillColor = getBorderColor();
        }

        if (fillColor != null) {
            g.setPaint(getBorderColor());
            g.fill(getShape());
        }
    }

    // =======================================================
    // Setters for properties.
    // =======================================================

    /**
     * Sets the border color.
     * 
     * @param newColor
     *            the new border color.
     */
    public void setBorderColor(Color newColor) {
        borderColor = newColor;
        createStroke();
        updateAfterMove();
    }

    /**
     * Sets the dash style.
     * 
     * @param newDashStyle
     *            the new dash style.
     */
    public void setDashStyle(int newDashStyle) {
        dashStyle = newDashStyle;
        createStroke();
        updateAfterMove();
    }

    public void setStrokeWidth(int newValue) {
        strokeWidth = newValue;
        createStroke();
        updateAfterMove();
    }

    /**
     * Sets the fill color.
     * 
     * @param newFillColor
     *            the new fill color.
     */
    public void setFillColor(Color newFillColor) {
        fillColor = newFillColor;

        repaint();
    }

    /**
     * Sets the shape that is filled.
     * 
     * @param shape
     *            the new shape.
     */
    public void setShape2(Shape shape) {
        shape2 = shape;

        repaint();
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    protected abstract void updateAfterMove();

    protected void createStroke() {
        int m = Board.mode;

        float[] pattern;

        float width = Math.max(1, getStrokeWidth());

        // Outside mode 0 the alternating pattern is always used.
        if (m != 0) {
            pattern = alternatingDashPattern;
        } else {
            switch (dashStyle) {
            case 3:
                pattern = fineDashPattern;
                break;

            case 4:
                pattern = alternatingDashPattern;
                break;

            case 1:
                pattern = dashPattern;
                break;

            case 2:
                pattern = longDashPattern;
                break;

            default:
                pattern = noDashPattern;
            }
        }

        stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, pattern, 0.0f);
    }
}

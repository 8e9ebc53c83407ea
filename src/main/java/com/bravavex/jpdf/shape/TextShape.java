package com.bravavex.jpdf.shape;

import com.bravavex.jpdf.core.PdfNames;

import java.awt.Color;

abstract public class TextShape extends StyledShape {
    public TextShape() {
    }
    
    /**
     * Copy constructor.
     * 
     * @param original
     *            the original element.
     */
    public TextShape(TextShape original) {
        super(original);
        
        this.text = original.text;
        this.fontSize = original.fontSize;
        this.textColor = original.textColor;
    }
    
    
    // =======================================================
    // Instance variables.
    // =======================================================
    /**
     * The text contained in the shape.
     */
    private String text = PdfNames.Pf.toString();
    
    /**
     * The size of the font used to draw the text.
     */
    private int fontSize = 12;
    
    /**
     * The color of the text in the shape.
     */
    private Color textColor = Color.black;
    
    
    // =======================================================
    // Getters for properties.
    // =======================================================
    
    public Color getTextColor() {
        return textColor;
    }
    
    public String getText() {
        return text;
    }
    
    public int getFontSize() {
        return fontSize;
    }
    
    
    // =======================================================
    // Setters for properties.
    // =======================================================
    
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}

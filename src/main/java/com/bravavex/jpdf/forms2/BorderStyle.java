package com.bravavex.jpdf.forms2;

public interface BorderStyle
{
    /**
     * A solid border shows the outline of a rectangle around the annotation.
     */
    public static final int SOLID = 0;
    /**
     * A dashed border shows the outline of a rectangle around the annotation with a dashed pattern.
     */
    public static final int DASHED = 1;
    /**
     * A beveled border lets the annotation look like a button: The background of the annotation is drawn darker than the actual document while a pseudo shadow makes it look lifted off the page.
     */
    public static final int BEVELED = 2;
    /**
     * An inset border lets the annotation look like being pushed into the document: The background of the annotation is drawn in a lighter color than the document while a pseudo shadow makes it look even more like a hole.
     */
    public static final int INSET = 3;
    /**
     * An underline border draws a line along the bottom of the annotation.
     */
    public static final int UNDERLINE = 4;
}

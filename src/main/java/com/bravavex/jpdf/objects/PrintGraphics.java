/*
 * Declares an abstract Graphics2D type that adds drawing a region in an annotation style, drawing
 * a line of text, and creating a NameTreeAccess context.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.NameTreeAccess;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.AnnotationStyle;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public abstract class PrintGraphics extends Graphics2D {

	/**
	 * ComponentPrinter.printComponent returns at once while this is true; PrintJob.run flips it
	 * whenever BaseObject.verbose is set.
	 */
	public static boolean enabled = false;
	
	public abstract void drawRegion(Rectangle2D bounds, AnnotationStyle style) throws PdfException, IOException;

	public abstract void drawText(String line) throws PdfException, IOException;

	public abstract NameTreeAccess createContext();
}

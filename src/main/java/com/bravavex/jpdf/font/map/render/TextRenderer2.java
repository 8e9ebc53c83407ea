/*
 * Contract for text renderers: layoutText draws a PDF string under the given graphics state, and
 * getFont returns the AWT font used.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.PdfException;

import java.awt.Font;
import java.io.IOException;

public interface TextRenderer2 {
	
	void layoutText(GraphicsState currentGS,final PdfString str,final PdfObject ref) throws PdfException,IOException;

	Font getFont();

}

/*
 * Picks a text renderer for a font: stream-backed fonts get a TextRenderer, all others get a font
 * program from FontProgramFactory and a renderer chosen by that program's type.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.font.glyph.BaseFont;
import com.bravavex.jpdf.font.glyph.CidFontProgram;
import com.bravavex.jpdf.font.glyph.FontProgramFactory;
import com.bravavex.jpdf.font.glyph.PdfFont;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.StreamObject;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class RendererFactory {

	private static RendererFactory instance = new
			RendererFactory();
	
	public static RendererFactory getInstance(){ return instance;}

	public TextRenderer2 createRenderer(final AbstractFont af)
	throws PdfException, IOException {
		
		TextRenderer2 gl;
		if(StreamObject.matches(af))
			gl = new TextRenderer((StreamObject)af);
		else {
			BaseFont baseFont = FontProgramFactory.getInstance().createFont(af);
			// Checks run in this order, so the first matching type wins, and anything neither
			// PdfFont nor CidFontProgram gets a CharGlyphRenderer.
			if(baseFont instanceof PdfFont) {
				gl = new GlyphTextRenderer(baseFont);
				
			} else if(baseFont instanceof CidFontProgram) {
				gl = new GlyphIdRenderer(baseFont);
				
			} else {
				gl = new CharGlyphRenderer(baseFont);
				
			}
		}
		return gl;
	}

}

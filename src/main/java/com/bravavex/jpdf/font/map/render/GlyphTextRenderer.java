/*
 * Lays out PDF strings for fonts drawn from AWT glyph outlines. layoutText turns the decoded codes
 * into glyph triples through the font's encoding and widths. BaseTextRenderer.showGlyphs then
 * paints them, calling back getGlyphArea for each outline.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.glyph.BaseFont;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class GlyphTextRenderer  extends BaseTextRenderer 
{
 /**
  * One-element array reused for every glyph vector lookup.
  */
 protected int[] glyphIndex ;

GlyphTextRenderer(BaseFont font) {
  super();
glyphIndex= new int[1];
this.font=font;

}

/**
 * Outlines are cached by glyph number alone, so the first width requested fixes the cached shape.
 * A positive width under the logical width narrows the outline: 400 against 500 scales x by 0.8,
 * while 600 (1.2) leaves it unchanged.
 */
protected Area getGlyphArea(int glyph,int width,GraphicsState gs) {
	Area a=(Area)state.get(glyph);
	if(a==null) {
		glyphIndex[0]=glyph;
		GlyphVector vec=font.createGlyphVector(null,glyphIndex);
		a=new Area(vec.getOutline());
		int fw=(int)(vec.getGlyphMetrics(0).getAdvance()*1000.0f);
		if(width!=fw) {
			RectangularShape b=vec.getLogicalBounds();
			double bw=b.getWidth()*1000.0;
			if (width > 0) {
				// squeeze the outline horizontally when the requested width is smaller
				if (bw > 0.0) {
					double t=width/bw;
					if ((int)(t*1000.0)<999)
						a.transform(AffineTransform.getScaleInstance(t, 1.0));
				}
				state.put(glyph,a);
			}
			else
				state.put(glyph,a);
		}
		else
			state.put(glyph,a);
	}
	return a;
}
public void layoutText(GraphicsState gs, PdfString info,
		PdfObject parent ) throws PdfException, IOException {
	TransformState ts = gs.textState;
	CharEncoding enc=ts.font.getFontInstance();

	StringBuffer codes = info.decodeChars();
	IntBuffer glyphData=new IntBuffer();
	boolean std=ts.font.isStandard();
	int n=0;
	// For standard fonts, encode may consume more than one char. Word spacing is added only to a
	// code 32 that consumed one char, and n moves by the consumed count.
	if(std) {
		while(n<codes.length()) {
			enc.encode(glyphData, codes, n);

			int c = glyphData.get(glyphData.size() - 1);

			glyphData.append(ts.font.getCharWidth(c));

			float extra = ts.charSpacing;
			if (c == 32) {
				int i = enc.getConsumed();
				if (i == 1)
					extra += ts.wordSpacing;
			}
			glyphData.append((int) (extra * 1000.0f));

			n += enc.getConsumed();
		}
		showGlyphs(gs, glyphData);
		return;
	}
	// Other fonts use the decoded char's width, or the encoded glyph's width when that is zero or
	// less.
	while(n<codes.length()) {
		int c = codes.charAt(n);
		int w = ts.font.getCharWidth(c);

		enc.encode(glyphData, codes, n);
		if (w <= 0) {
			c = glyphData.get(glyphData.size() - 1);
			w = ts.font.getCharWidth(c);
		}
		glyphData.append(w);

		float extra = ts.charSpacing;
		if (c == 32)
			extra += ts.wordSpacing;
		glyphData.append((int) (extra * 1000.0f));

		n++;
	}
	showGlyphs(gs, glyphData);
}
}

/*
 * Lays out text for fonts whose program is a CID font, where glyph vectors are built from glyph
 * indices, not chars. layoutText resolves each decoded char to a glyph index, preferring the CID
 * program's own lookup and falling back to the encoding's code, then appends index, width and
 * spacing to an IntBuffer for showGlyphs. getGlyphArea turns an index into a cached outline,
 * narrowing it when the glyph is wider than the width table allows.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.CidTextMeasurer;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.font.glyph.BaseFont;
import com.bravavex.jpdf.font.glyph.CidFontProgram;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;
import com.bravavex.jpdf.PdfException;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

public final class GlyphIdRenderer extends BaseTextRenderer {

    /**
     * One-slot glyph-index array reused by each cache miss in getGlyphArea.
     */
    protected int[] codes=new int[1];

    private FontRenderContext renderContext = new FontRenderContext (new AffineTransform(),true,true);

    GlyphIdRenderer(BaseFont font) {
        this.font = font;
    }
    
    /**
     * Uses the inherited cache keyed by glyph index, so only the first call for an index decides
     * its shape.
     */
    protected Area getGlyphArea(int charIndex, int expectedWidth, GraphicsState gs){
        Area glyphOutline = (Area)state.get(charIndex);
        
        if(glyphOutline==null) {
            codes[0] = charIndex;
            GlyphVector gv = (font).createGlyphVector(renderContext, codes);
            glyphOutline = new Area(gv.getOutline());
            // Advance in thousandths, truncated to int; when it already equals expectedWidth no
            // scaling is tried.
            int gv_width = (int)(1000 * gv.getGlyphMetrics(0).getAdvance());
            if(gv_width!=expectedWidth) {
                double actualWidth = gv.getLogicalBounds().getWidth() * 1000.0;
                if(expectedWidth>0 && actualWidth>0) {
                    // Only narrowing happens: expected 500 against actual 520 gives 0.961, and
                    // 961<999, so x is scaled; actual 480 gives 1.04, which is left alone, as is
                    // any ratio above 0.998.
                    double ratio = (double) expectedWidth / actualWidth;
                    //shrink the glyph horizontally when it is noticeably wider than expected
                    if((int)(1000*ratio)<999)
                        glyphOutline.transform(AffineTransform.getScaleInstance(ratio, 1));
                }
            }
            state.put(charIndex, glyphOutline);
        }
        
        return glyphOutline;
    }

    public void layoutText(GraphicsState currentGS,final PdfString str,final PdfObject ref) throws PdfException,IOException {
    	
        TransformState transState=currentGS.textState;
        final StringBuffer txtBuf = str.decodeChars();
        IntBuffer glyphs = new IntBuffer();

        //standard fonts are decoded through their default encoding
        AbstractFont paint = transState.font;
        // Standard fonts use the same three-values-per-code layout through a default encoding
        // created on each call, and return early so the CID lookup below never runs for them.
        if(paint.isStandard()) {
        	CharEncoding fontInstance = paint.createDefaultFont();
        	for(int i=0; i<txtBuf.length(); ) {
	        	//expand char to glyph array
	        	fontInstance.encode(glyphs, txtBuf, i);
	        	// The code just appended by encode is the last value in glyphs and also serves as
	        	// the width key.
	        	int code = glyphs.get(glyphs.size()-1);
	        	int charWidth = paint.getCharWidth(code);
	    		glyphs.append(charWidth);
	    		float spacing = transState.charSpacing;
	    		if(code==' ' && fontInstance.getConsumed()==1) spacing += transState.wordSpacing;
	    		glyphs.append((int)(spacing*1000));
	    		i += fontInstance.getConsumed();
        	}
        	showGlyphs(currentGS, glyphs);
        	return;
        }
        // With an Encoding entry the font program is used as a CidFontProgram; without one
        // cidFontProgram stays null, and every use of it is guarded by hasEncoding.
        final PdfValue encoding = paint.getEncodingEntry();
        boolean hasEncoding = encoding!=null;
        final CidFontProgram cidFontProgram =
            hasEncoding? ((CidFontProgram)paint.getFont()):null;

        CharEncoding fontInstance = paint.getFontInstance();
        // Measurer-backed encodings resolve mapped chars through reverseLookup, others through
        // lookup.
        boolean isCharFont = fontInstance instanceof CidTextMeasurer;

        for(int i=0; i<txtBuf.length(); i++) {
        	char ch = txtBuf.charAt(i);
        	int charWidth = paint.getCharWidth(ch);
        	boolean hasCode = fontInstance.contains(ch);
        	//unmapped chars are looked up in the 0xF000 private use range
        	int code = hasCode?
        		(isCharFont? fontInstance.reverseLookup(ch): fontInstance.lookup(ch))
        		: fontInstance.reverseLookup(0xf000|ch);
        	int glyphCode = 0;
        	if(hasEncoding) {
        		// With a CID map the resolved code is mapped; otherwise the char is tried in
        		// private-use form 0xF000|ch first, then plain.
        		if(cidFontProgram.hasCidMap()) glyphCode = cidFontProgram.getGlyphIndex(code);
        		else {
        			glyphCode = cidFontProgram.getGlyphIndex(0xf000|ch);
        			if(glyphCode==0) glyphCode = cidFontProgram.getGlyphIndex(ch); //extract glyphCode from char code
        		}
        	}
        	// Index 0 counts as no glyph, so a lookup that returns 0 for a char falls back to the
        	// encoding code.
        	if(glyphCode==0) { //else use defined code
        		glyphs.append(code);
        	} else {
    			glyphs.append(glyphCode);
        	}
    		glyphs.append(charWidth);
    		float spacing = transState.charSpacing;
    		// Unlike the standard path, the word-spacing test here looks at the decoded char, with
    		// no check on how many chars were consumed.
    		if(ch==' ') spacing += transState.wordSpacing;
    		glyphs.append((int)(spacing*1000));
        }

        showGlyphs(currentGS, glyphs);
    }
    
}

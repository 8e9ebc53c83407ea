/*
 * Turns decoded PDF text into glyph outlines drawn with an AWT font that is addressed by
 * character. layoutText walks the decoded string and fills an IntBuffer with, for each character,
 * the codes from the encoding, the width from the font's width table and the spacing in
 * thousandths, then hands it to showGlyphs. getGlyphArea builds and caches each character's
 * outline, scaled horizontally to the expected width.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.font.glyph.BaseFont;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;
import com.bravavex.jpdf.PdfException;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

public final class CharGlyphRenderer extends BaseTextRenderer {

    /**
     * Single-element input reused by every createGlyphVector call, so each cache miss overwrites
     * it.
     */
    char[] chars=new char[1];

    /**
     * Identity transform with antialiasing and fractional metrics on, shared by every glyph vector
     * this renderer creates.
     */
    private FontRenderContext renderContext = new FontRenderContext (new AffineTransform(),true,true);

    /**
     * Scratch buffer for the standard-font path, emptied with setSize(0) before each decode so
     * get(0) reads the current char code.
     */
    private IntBuffer buffer = new IntBuffer();

    protected CharGlyphRenderer(){
    }
    
    CharGlyphRenderer(BaseFont font) {
        this.font = font;
    }

    /**
     * Looks up the outline in the inherited state cache keyed by charIndex and builds it only on a
     * miss; later calls for the same index get the cached shape whatever expectedWidth they pass.
     */
    protected Area getGlyphArea(int charIndex, int expectedWidth, GraphicsState gs){
        Area glyphOutline = (Area)state.get(charIndex);
        
        if(glyphOutline==null) {
        	//see if we can use char, else use its 0xF000 private use equivalent
        	boolean hasCode = font.canDisplay((char)charIndex);
        	if(hasCode) chars[0] = (char)charIndex;
        	else {
        		int subCharIndex = (char)(0xf000 | charIndex);
            	hasCode = font.canDisplay((char)charIndex);
            	if(hasCode) chars[0] = (char)charIndex;
            	else chars[0] = (char)subCharIndex;
        	}
            
        	//create glyphs
            GlyphVector gv = (font).createGlyphVector(renderContext, chars);
            glyphOutline = new Area(gv.getOutline());
            // Multiplying by 1000 puts the measured width on the same scale as expectedWidth, e.g.
            // a logical width of 0.6 gives 600.
            double actualWidth = gv.getLogicalBounds().getWidth() * 1000.0;
            if(expectedWidth>0 && actualWidth>0) {
                // Only x is scaled: expected 500 against actual 600 gives a ratio of 0.833, which
                // narrows the outline; a zero or negative width on either side leaves it as drawn.
                double ratio = (double) expectedWidth / actualWidth;
                if(ratio!=1)
                    glyphOutline.transform(AffineTransform.getScaleInstance(ratio, 1));
            }
            state.put(charIndex, glyphOutline);
        }
        
        return glyphOutline;
    }

    public void layoutText(GraphicsState currentGS,final PdfString str,final PdfObject ref) throws PdfException,IOException {
    	
        TransformState transState=currentGS.textState;
        
        CharEncoding fontInstance = transState.font.getFontInstance();
        CharEncoding orderGen = transState.font.getEncodingStream();
        if(orderGen==null) orderGen = fontInstance;
        final StringBuffer txtBuf = str.decodeChars();
        IntBuffer glyphs = new IntBuffer();
        
        //standard fonts decode each char code first to look up its width
        boolean isStandard = transState.font.isStandard();
        if(isStandard) {
        	buffer.setSize(0);
        	for(int i=0; i<txtBuf.length(); ) {
	        	//decode the char code at this position
	        	buffer.setSize(0);
	        	// One code may consume more than one char, so the loop advances i by getConsumed()
	        	// instead of by one.
	        	fontInstance.encode(buffer, txtBuf, i);
	        	int code = buffer.get(0);
	        	int charWidth = transState.font.getCharWidth(code);
	        	//expand to glyph codes
	        	orderGen.encode(glyphs, txtBuf, i);
	        	glyphs.append(charWidth);
	    		float spacing = transState.charSpacing;
	    		// Word spacing is added only for a single-char code 32; e.g. charSpacing 0.5 and
	    		// wordSpacing 1 give (0.5+1)*1000 = 1500.
	    		if(code==' ' && fontInstance.getConsumed()==1) spacing += transState.wordSpacing;
	    		// The cast truncates toward zero, so spacing below 0.001 contributes 0.
	    		glyphs.append((int)(spacing*1000));
	    		i += fontInstance.getConsumed();
        	}
        } else {
        	// Non-standard fonts step one char at a time and use the char itself both as the width
        	// key and for the word-spacing test.
        	for(int i=0; i<txtBuf.length(); i++) {
	        	char ch = txtBuf.charAt(i);
	        	int charWidth = transState.font.getCharWidth(ch);
	        	//expand to glyph codes
	        	orderGen.encode(glyphs, txtBuf, i);
	        	glyphs.append(charWidth);
	    		float spacing = transState.charSpacing;
	    		if(ch==' ') spacing += transState.wordSpacing;
	    		glyphs.append((int)(spacing*1000));
        	}
        }
        
        // glyphs now holds, in string order, each character's codes followed by its width and
        // spacing.
        showGlyphs(currentGS, glyphs);
    }
    
}

/*
 * Paints text glyphs from outline areas for its subclasses. A subclass's layoutText builds triples
 * of glyph, width and spacing and passes them to showGlyphs. showGlyphs fetches each outline
 * through getGlyphArea, places it at the running advance in gs.textState, and paints it with
 * fillOrStrokeArea according to the text rendering mode.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.font.glyph.BaseFont;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.PageCanvas;
import com.bravavex.jpdf.render.TransformState;
import com.bravavex.jpdf.util.LruCache;
import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

abstract class BaseTextRenderer implements TextRenderer2 {
protected BaseFont font;

protected AffineTransform transform;

/**
 * Glyph outline cache that subclasses fill, keyed by glyph number.
 */
protected LruCache state;

public BaseTextRenderer() {
	transform = new AffineTransform();
	state = new LruCache();
}
/**
 * Modes 4 to 7 are reduced by 4, and the area is then also added to the clip unless the reduced
 * mode is 3; for example, mode 6 fills, strokes and clips. Modes below 0 or above 7 throw.
 */
protected void fillOrStrokeArea(GraphicsState gs, Area area) throws PdfException {
int mode;

TransformState ts = gs.textState;

mode = ts.mode;

// modes above 3 repeat modes 0 to 3 and also hand the area to addClip
boolean special = false;

if (mode > 3)
	special = true;

if (special == true)
	mode -= 4;

PageCanvas canvas = gs.canvas;

Stroke stroke;
BasicStroke bs;

switch (mode) {
case 0: // fill
	canvas.setPaint(gs.fillPaint);
	canvas.fill(area);
	break;
case 1: // stroke
	stroke = canvas.getStroke();

	// The width is lineWidth divided by the text matrix x scale, made positive, so 1 over -2 gives
	// 0.5. The previous stroke is put back after drawing.
	bs = new BasicStroke((float) Math.abs(gs.lineWidth / ts.transform
			.getScaleX()), gs.lineCap, gs.lineJoin, gs.miterLimit);

	canvas.setStroke(bs);
	canvas.setPaint(gs.strokePaint);

	canvas.draw(area);

	canvas.setStroke(stroke);
	break;
case 2: // fill, then stroke
	canvas.setPaint(gs.fillPaint);

	canvas.fill(area);

	stroke = canvas.getStroke();

	bs = new BasicStroke((float) Math.abs(gs.lineWidth
			/ ts.transform.getScaleX()), gs.lineCap, gs.lineJoin,
			gs.miterLimit);

	canvas.setStroke(bs);
	canvas.setPaint(gs.strokePaint);

	canvas.draw(area);

	canvas.setStroke(stroke);
	break;
case 3: // invisible
	break;
default:
	throw new PdfException((new StringBuffer(errorPrefix)).
	      append(mode).
	      toString());
}
if (special) {
	if (mode != 3)
		canvas.addClip(area);
}
}
public Font getFont() {
	return font;
}
protected abstract Area getGlyphArea(int glyph,int width,GraphicsState gs) ;
/**
 * Reads glyphData as triples of glyph, width in thousandths and spacing times 1000, and moves
 * ts.advance after each glyph.
 */
protected void showGlyphs(GraphicsState gs, IntBuffer glyphData) throws PdfException, IOException {
AffineTransform translate;

  TransformState ts = gs.textState;

  float fontSize = ts.fontSize;
  float horizontalScaling = ts.horizontalScaling;

  int fontMode = ts.font.getFontInstance().getWritingMode();

  boolean vertical = false;

  if (fontMode == 1)
    vertical = true;

  this.transform.setTransform(fontSize * horizontalScaling, 0.0D, 0.0D, fontSize,
		0.0D, ts.rise);

  int n, c, w, wv;
n=0;
  while (n < glyphData.size()) {
    c = glyphData.get(n++);
    w = glyphData.get(n++);

    Area glyph = getGlyphArea(c,w,gs);

    // a width of -1 takes the width from the glyph outline
    if (w == -1)
    {
		w = (int) (glyph.getBounds2D().getWidth() * 1000);
    }

    translate = new AffineTransform();
    if (!vertical)
      translate.setToTranslation(ts.advance, 0.0D);
    else
      translate.setToTranslation(0.0D, ts.advance);

    // Applied right to left, so the outline is first scaled by size and scaling and shifted by the
    // rise, then moved to the advance, along y in writing mode 1.
    translate.concatenate(this.transform);

    glyph = glyph.createTransformedArea(translate);

    fillOrStrokeArea(gs, glyph);

    wv = glyphData.get(n++);

    // Example: width 500, size 12, spacing 0.5 stored as 500 and scaling 1 give (6000 + 500) /
    // 1000 = 6.5.
    float pos = (w * fontSize + wv) * horizontalScaling;
    pos /= 1000.0f;

    ts.advance += pos;
  }
}
public abstract void layoutText(GraphicsState gs, PdfString info ,
		PdfObject parent ) throws PdfException, IOException;
/**
 * Prefix of the unknown-mode exception message, with the mode number appended after it.
 */
private static final String errorPrefix;

static{

		{
			char[] _temp=("").toCharArray();
			int i=0;
			for(int length6=_temp.length;length6>i;i++){
				int c=_temp[i];
				switch(i%5){
				case 0:
					c^=74;
					break;
				case 1:
					c^=103;
					break;
				case 2:
					c^=55;
					break;
				case 3:
					c^=57;
					break;
				default:
					c^=3;
					break;
				}
				_temp[i]=(char)c;
			}
			errorPrefix=new String(_temp).intern();
		}
}
}

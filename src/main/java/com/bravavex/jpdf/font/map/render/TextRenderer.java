/*
 * Renders text for fonts whose glyphs are content streams. Each code's stream is read with
 * ContentReader and its objects are run against the graphics state. Each glyph is placed by a
 * matrix built from font size, horizontal scaling, rise and the font matrix. All changes are
 * bracketed by save and restore, and only the final advance is written back.
 */
package com.bravavex.jpdf.font.map.render;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfObject;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.encoding.GlyphTable;
import com.bravavex.jpdf.font2.StreamObject;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TransformState;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

public  final class TextRenderer implements TextRenderer2 {

/**
 * Holds triples of char code, width and spacing times 1000; it is reused and cleared on each call.
 */
IntBuffer codes;

TextRenderer(StreamObject font) {
	codes=new IntBuffer();

}

/**
 * Logs a debug message and always returns null.
 */
public Font getFont() {
	DebugLog.sendMessageChecked(strings[1],strings[0]);
	return null;
}

@Override
public void layoutText(GraphicsState gs,
		PdfString string, PdfObject curobj) throws PdfException, IOException {
	gs.save();

	// Forces fill mode while the glyph content runs.
	gs.textState.mode = 0;
	// each glyph procedure is a content stream of its own: it starts outside any path or text object
	gs.pathState = 0;

	TransformState state = gs.textState;
	StreamObject font = (StreamObject) state.font;

	// glyph content is read against the font itself when readPage() gives a value, else against the owner
	PageSource source;
	if (font.readPage() != null)
		source = font;
	else
		source = curobj.getOwner();

	StringBuffer decodedChars = string.decodeChars();

	codes.setSize(0);
	int n = 0;
	for (; n < decodedChars.length(); ) {
		int c = decodedChars.charAt(n++);
		int w = state.font.getCharWidth(c);

		codes.append(c);
		codes.append(w);

		float extra = state.charSpacing;
		if (c == 32)
			extra += state.wordSpacing;
		codes.append((int) (extra * 1000.0f));
	}

	float fontSize = state.fontSize;
	float horizontalScaling = state.horizontalScaling;
	float rise = state.rise;

	// The negative y scale flips the vertical direction. Because the font matrix is concatenated,
	// glyph coordinates pass through it before size, scaling and rise.
	AffineTransform at = new AffineTransform(fontSize * horizontalScaling, 0.0f, 0.0f,
		       -fontSize, 0.0f, rise);
	AffineTransform fontMatrix = font.getFontMatrix();
	at.concatenate(fontMatrix);

	AffineTransform translate = new AffineTransform();

	GlyphTable glyphs = (GlyphTable) font.getFontInstance();

	float fmpos = state.advance;

	n = 0;
	while (n < codes.size()) {
		int c = codes.get(n++);
		int w = codes.get(n++);

		translate.setToIdentity();
		translate.setToTranslation(state.advance, 0);

		translate.concatenate(at);

		// Each glyph gets its own save, so its operators and translation do not carry over to the
		// next glyph.
		gs.save();
		gs.concatenate(translate);

		InputStream strm = font.openStream(glyphs.getGlyphIndex(c));

		ContentReader reader = new ContentReader(source, strm);

		PdfObject obj = reader.next();
		while (obj != null) {
			obj.writeChecked(gs);
			obj = reader.next();
		}
		reader.close();

		gs.restore();

		int adj = codes.get(n++);
		// The width is scaled by the font matrix x scale as well as the size: width 1000, matrix
		// scale 0.001, size 12, no spacing and scaling 1 give 12.
		float pos = (float) ((w * fontSize * fontMatrix.getScaleX() + adj / 1000.0f) * horizontalScaling);

		state.advance += pos;
		// fmpos keeps the same running total, so it can be stored after the final restore.
		fmpos += pos;
	}

	gs.restore();
	gs.textState.advance = fmpos;
}
private static final String[] strings;
static {
	String[] string = new String[2];
	{
		char[] _temp=("").toCharArray();
		int i=0;
		for(int length4=_temp.length;length4>i;i++){
			int c=_temp[i];
			switch(i%5){
			case 0:
				c^=89;
				break;
			case 1:
				c^=20;
				break;
			case 2:
				c^=86;
				break;
			case 3:
				c^=29;
				break;
			default:
				c^=37;
				break;
			}
			_temp[i]=(char)c;
		}
		string[0]=new String(_temp).intern();
	}
	{
		char[] _temp=("").toCharArray();
		int i=0;
		for(int length5=_temp.length;length5>i;i++){
			int c=_temp[i];
			switch(i%5){
			case 0:
				c^=89;
				break;
			case 1:
				c^=20;
				break;
			case 2:
				c^=86;
				break;
			case 3:
				c^=29;
				break;
			default:
				c^=37;
				break;
			}
			_temp[i]=(char)c;
		}
		string[1]=new String(_temp).intern();
	}
	strings=string;
}
}

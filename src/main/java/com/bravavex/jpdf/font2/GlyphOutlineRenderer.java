/*
 * Turns single characters of an AWT font into outline areas, stretched or squeezed horizontally to
 * a requested width, and keeps each result in an LRU cache keyed by character.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.util.LruCache;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public final class GlyphOutlineRenderer {
	private Font font;
	private char[] chars = new char[1];
	private LruCache cache ;

	public GlyphOutlineRenderer(Font font) {
		super();
		this.font = font;
		this.cache = new LruCache();
	}

	/**
	 * Returns a fresh copy of the cached area, so callers may transform it without altering the
	 * cache. The key is only the character, so a later call with a different width gets the shape
	 * scaled for the first width.
	 */
	public Area glyphArea(char charIndex, float width, GraphicsState gs) {
		boolean inv = AbstractFont.inverted;
		
		Area a = (Area) cache.get(charIndex);
		if(!inv) {if(a != null) {
			return new Area(a);
		}
		
		// Calls on this instance share the one-element buffer, so one instance should not serve
		// several threads at once.
		this.chars[0] = charIndex;
		}

		FontRenderContext context = new FontRenderContext(new AffineTransform(), true, true);
		GlyphVector vector = this.font.createGlyphVector(context, chars);
		a = new Area(vector.getOutline(0, 0));

		// Shifts a glyph that extends left of the origin so that its left edge sits at x = 0.
		float x = (float) a.getBounds2D().getMinX();
		if(x < 0) {
			a.transform(AffineTransform.getTranslateInstance(-x, 0));
		}

		double glyphWidth = vector.getLogicalBounds().getWidth();
		// Scales x by width over the logical width. For example, 500 against 600 gives about 0.83
		// and 1200 gives 2.0. A zero logical width skips scaling.
		if(!inv) {if(glyphWidth > 0) {
			double d = (width  / glyphWidth);
			if(d < 1) {
				a.transform(AffineTransform.getScaleInstance(d, 1));
			} else if(d > 1) {
				a.transform(AffineTransform.getScaleInstance(d, 1));
			}
		}

		cache.put(charIndex, a);
		}

		return new Area(a);
	}
}

package com.bravavex.jpdf.font.glyph;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds list of glyphs and theri positions in font
 * 
 */
public final class GlyphVectorImpl extends GlyphVector {
	/**
	 * font.
	 */
	private AbstractFont font;

	/**
	 * context.
	 */
	private FontRenderContext renderContext;

	/**
	 * Glyph codes.
	 */
	private int[] glyphCodes;

	/**
	 * Base font transform.
	 */
	private AffineTransform baseTransform;

	/**
	 * are positions calculated?
	 */
	private boolean layoutDone;

	/**
	 * positions of letters.
	 * first letter is at 1st place, second at second place, and so on.
	 * even indexes are X coordinates, odd indexes are Y coordinates.
	 */
	private float[] glyphPositions;

	/**
	 * transformations for individual glyphs.
	 */
	private AffineTransform[] glyphTransforms;


	/**
	 * warning text.
	 */
	private static final String warningText;


	/**
	 * Initializes Glyph vector with specified valuies.
	 * 
	 * @param font Font.
	 * @param codes Glyphs codes.
	 * @param context Rendering context.
	 */
	public GlyphVectorImpl(final AbstractFont font, final int[] codes, final FontRenderContext context) {
		this.glyphCodes = codes;
		this.font = font;
		this.renderContext = context;

		baseTransform = font.getTransform();

		if (Settings.mode == 0) {
			if (renderContext == null)
				return;
		}

		baseTransform.concatenate(renderContext.getTransform());
	}


	/**
	 * Checks, if some glyphs is equal to another.
	 * 
	 * @param obj Glyphs to compare.
	 * 
	 * @return True if it is the same vector.
	 */
	public boolean equals(final GlyphVector obj) {
		if (obj == this)
			return true;

		return false;
	}

	/**
	 * Gets font.
	 * 
	 * @return Font.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Gets render context.
	 * 
	 * @return context.
	 */
	public FontRenderContext getFontRenderContext() {
		return renderContext;
	}

	/**
	 * Gets glyph at specifed position.
	 * 
	 * @param idx position.
	 * 
	 * @return Glyph code.
	 */
	public int getGlyphCode(final int idx) {
		return glyphCodes[idx];
	}

	/**
	 * Gets all glyphs codes from vector.
	 * 
	 * @param beginIndex Start index.
	 * @param numEntries Number of entries.
	 * @param codeReturn Array to fill, or null.
	 * 
	 * @return Glyphs codes.
	 */
	public int[] getGlyphCodes(final int beginIndex, final int numEntries, int[] codeReturn) {
		if (numEntries < 0)
			throw new IllegalArgumentException();

		if (Settings.mode == 0) {
			if (codeReturn == null)
				codeReturn = new int[numEntries];

			System.arraycopy(glyphCodes, beginIndex, codeReturn, 0, numEntries);
		}

		return codeReturn;
	}

	/**
	 * Gets justification info for glyph.
	 * 
	 * @param idx Glyph index.
	 * 
	 * @return justification info.
	 */
	public GlyphJustificationInfo getGlyphJustificationInfo(final int idx) {
		// not implemented
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets glyph logical bounds shape.
	 * 
	 * @param glyphIndex Glyph number.
	 * 
	 * @return Logical bounds.
	 */
	public Shape getGlyphLogicalBounds(final int glyphIndex) {
		ensureLayout();
		final int x = glyphIndex << 1;

		final float gx = glyphPositions[x];
		final float gy = glyphPositions[x + 1];
		final float ascent = font.getAscent();

		return new Rectangle2D.Float(gx, gy - ascent, glyphPositions[(glyphIndex + 1) * 2] - gx,
				ascent + font.getDescent());

	}

	/**
	 * Gets glyph metrics.
	 * 
	 * @param glyphIndex Glyph number.
	 * 
	 * @return Glyph metrics.
	 */
	public GlyphMetrics getGlyphMetrics(final int glyphIndex) {
		final int code = glyphCodes[glyphIndex];
		final float advance = font.getCharAdvance(code);

		Rectangle2D bounds = null;

		try {
			bounds = font.getGlyphBounds(code);
		} catch (FontFormatException e) {
			e.printStackTrace();
		}

		if (Settings.mode == 0)
			if (bounds == null)
				bounds = font.getMaxCharBounds(null);

		if (bounds == null)
			System.out.println(warningText);

		return new GlyphMetrics(advance, bounds, GlyphMetrics.WHITESPACE);

	}

	/**
	 * Gets glyph outline.
	 * 
	 * @param glyphIndex Glyph number.
	 * 
	 * @return Outline shape.
	 */
	public Shape getGlyphOutline(final int glyphIndex) {
		int mode = Settings.mode;

		ensureLayout();
		Shape glyphTrans;

		AffineTransform lTrans = getGlyphTransform(glyphIndex);
		AffineTransform trans;

		// the combined transform is not applied to the outline
		if (mode == 0) {
			if (lTrans != null) {
				trans = new AffineTransform(baseTransform);
				trans.concatenate(lTrans);
			} else {
				trans = baseTransform;
			}
		}

		glyphTrans = null;

		try {
			GeneralPath glyphPath = font.getGlyphPath(glyphCodes[glyphIndex]);

			if (mode == 0) {
				if (glyphPath == null)
					glyphPath = font.getGlyphPath(font.getMissingGlyphCode());
			}

			final int idx = glyphIndex << 1;
			final AffineTransform transform = AffineTransform.getTranslateInstance(glyphPositions[idx],
					glyphPositions[idx + 1]);

			glyphPath.transform(transform);
			glyphTrans = glyphPath;

		} catch (FontFormatException ffe) {
			ffe.printStackTrace();
		}
		return glyphTrans;
	}

	/**
	 * Gets glyph position.
	 * 
	 * @param idx Glyph number.
	 * 
	 * @return Position of a glyph.
	 */
	public Point2D getGlyphPosition(final int idx) {
		ensureLayout();
		final int index = idx << 1;

		return new Point2D.Float(glyphPositions[index], glyphPositions[index + 1]);
	}

	/**
	 * Gets positions for several glyphs.
	 * 
	 * @param first Start index.
	 * @param numEntries Number of entries.
	 * @param positionReturn Array to fill, or null.
	 * 
	 * @return All glyphs positions.
	 */
	public float[] getGlyphPositions(final int first, final int numEntries, float[] positionReturn) {
		if (Settings.mode == 0) {
			if (numEntries < 0)
				throw new IllegalArgumentException();

			ensureLayout();
		}

		if (Settings.mode == 0) {
			if (positionReturn == null)
				positionReturn = new float[numEntries * 2];

			System.arraycopy(glyphPositions, first * 2, positionReturn, 0, numEntries * 2);
		}

		return positionReturn;
	}

	/**
	 * Gets transformation for specified glyph.
	 * 
	 * @param glyphIndex Glyph index.
	 * 
	 * @return Transform, or null if no glyph transforms are set.
	 */
	public AffineTransform getGlyphTransform(final int glyphIndex) {
		AffineTransform[] transforms = glyphTransforms;

		if (Settings.mode == 0) {
			if (transforms == null) {
				return null;
			}
		}

		return transforms[glyphIndex];
	}

	/**
	 * Gets glyph visual bounds.
	 * 
	 * @param glyphIndex Glyph number.
	 * 
	 * @return Visual bounds.
	 */
	public Shape getGlyphVisualBounds(final int glyphIndex) {
		return getGlyphOutline(glyphIndex).getBounds2D();
	}

	/**
	 * Gets logical bounds of glyphs.
	 * 
	 * @return Bounds.
	 */
	public Rectangle2D getLogicalBounds() {
		ensureLayout();

		return new Rectangle2D.Float(0, 0, glyphPositions[glyphPositions.length - 2], font.getAscent() - font.getDescent());
	}

	/**
	 * Gets number of glyphs.
	 * 
	 * @return Number of glyphs.
	 */
	public int getNumGlyphs() {
		return glyphCodes.length;
	}

	/**
	 * Gets outline.
	 * 
	 * @return Outline.
	 */
	public Shape getOutline() {
		return getOutline(0, 0);
	}

	/**
	 * Gets outline of all glyphs, translated by the given offset.
	 * 
	 * @param arg1 X offset.
	 * @param arg2 Y offset.
	 * 
	 * @return Outline shape.
	 */
	public Shape getOutline(float arg1, float arg2) {
		int mode = Settings.mode;

		boolean result = true;
		GeneralPath answer = null;

		ensureLayout();

		if (mode == 0) {
			if (glyphCodes.length <= 0) {
				return new Rectangle2D.Float(0, 0, 0, 0);
			}
		}

		answer = (GeneralPath) getGlyphOutline(0);

		for (int i = 1; i < glyphCodes.length; i++) {
			answer.append(getGlyphOutline(i), false);
		}

		if (mode == 0) {
			result = arg1 != 0;
			if (!result) {
				result = arg2 != 0;
			}

			result = result & answer != null;

			if ((result)) {
				answer.transform(AffineTransform.getTranslateInstance(arg1, arg2));
			}
		}

		return answer;
	}

	/**
	 * Gets visuals bounds.
	 * 
	 * @return Visuals bounds.
	 */
	public Rectangle2D getVisualBounds() {
		return getLogicalBounds();
	}

	/**
	 * Calcultes default glyphs layout.
	 */
	public void performDefaultLayout() {
		final int mode = Settings.mode;

		glyphPositions = new float[2 * (glyphCodes.length + 1)];
		float xpos = 0;
		int index = 0;

		for (int i = 0; i < glyphCodes.length; i++) {
			index += 2;

			AffineTransform lTrans = getGlyphTransform(i);
			AffineTransform trans;

			// the combined transform does not affect the positions
			if (mode == 0) {
				if (lTrans != null) {
					trans = new AffineTransform(lTrans);
					trans.concatenate(baseTransform);
				} else {
					trans = baseTransform;
				}
			}

			xpos += font.getCharAdvance(glyphCodes[i]);

			glyphPositions[index] = xpos;
		}

		layoutDone = true;

		return;
	}

	/**
	 * Sets position of a glyph.
	 * 
	 * @param idx Idx.
	 * @param newPos Pos.
	 */
	public void setGlyphPosition(final int idx, final Point2D newPos) {
		ensureLayout();

		final int index = idx << 1;
		glyphPositions[index] = (float) newPos.getX();
		glyphPositions[index + 1] = (float) newPos.getY();
	}

	/**
	 * Sets transform of a glyph.
	 * 
	 * @param glyphIndex Idx.
	 * @param newTX Transform.
	 */
	public void setGlyphTransform(final int glyphIndex, final AffineTransform newTX) {
		AffineTransform[] transforms = glyphTransforms;

		if (Settings.mode == 0) {
			if (transforms == null) {
				glyphTransforms = new AffineTransform[glyphCodes.length];
			}

			transforms = glyphTransforms;
		}

		transforms[glyphIndex] = newTX;
		layoutDone = false;

		return;
	}

	private void ensureLayout() {
		if (Settings.mode == 0) {
			if (layoutDone)
				return;
		}

		performDefaultLayout();
	}

	static {
		char[] chars = "".toCharArray();
		int chars_length = chars.length;

		for (int i = 0; i < chars_length; i++) {
			chars[i] ^= i % 5 == 0 ? 24 : i % 5 == 1 ? 37 : i % 5 == 2 ? 4 : i % 5 == 3 ? 107 : 13;
		}

		warningText = new String(chars).intern();
	}

} // /GlyphVectorImpl.java

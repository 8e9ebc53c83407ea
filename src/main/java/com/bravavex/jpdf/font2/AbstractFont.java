/*
 * Wraps a PDF font dictionary and derives from its entries the character encoding, per-code widths
 * and a renderer for drawing. getFontInstance and getCharWidth each build their result once and
 * keep it in a field, so later calls reuse it. getCachedFont holds its renderer only through a
 * soft reference, so the renderer may be rebuilt after the garbage collector clears it. Width
 * lookups go through whatever createWidthProvider returns, which subclasses replace. The decision
 * methods read the static inverted flag, and the comments here describe the branches taken while
 * it is false.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.CachedStream;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.map.render.RendererFactory;
import com.bravavex.jpdf.font.map.render.TextRenderer2;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

public abstract class AbstractFont extends PdfDictionary4 {
	/**
	 * Resolved encoding. The first getFontInstance call fills it, later calls return it unchanged,
	 * and the copy constructor shares it with the original.
	 */
	protected CharEncoding loadedFont = null;
	/**
	 * Soft reference to the renderer from getCachedFont. The copy constructor does not copy it, so
	 * a copy builds its own renderer on first use.
	 */
	private SoftReference softFont;
	private IntMapping widthProvider;
	// Flag shared by the font classes
	public static boolean inverted;

	public AbstractFont() {
	}

	/**
	 * Copies the dictionary entries through the superclass and shares the already resolved
	 * encoding and width provider, so the copy does not rebuild either.
	 */
	public AbstractFont(AbstractFont other) {
		super(other);
		this.loadedFont = other.loadedFont;
		this.widthProvider = other.widthProvider;
	}

	/**
	 * Default width source: a WidthTable built from this font's entries. CidFont overrides this.
	 */
	protected IntMapping createWidthProvider() throws PdfException, IOException {
		return new WidthTable(this);
	}

	public Font getFont() throws PdfException, IOException {
		return getCachedFont().getFont();
	}

	public final void setBaseFont(PdfName baseFont) throws PdfException, IOException {
		put(PdfNames.BASE_FONT, baseFont);
	}

	public PdfName getBaseFont() throws PdfException, IOException {
		return (PdfName) getObject(PdfNames.BASE_FONT);
	}

	public final void setEncoding(PdfName encoding) throws PdfException, IOException {
		put(PdfNames.ENCODING, encoding);
	}

	public final PdfValue getEncodingEntry() throws PdfException, IOException {
		return getObject(PdfNames.ENCODING);
	}

	/**
	 * Resolves the Encoding entry in a fixed order and caches the result. An absent entry gives
	 * the standard encoding, a name is looked up in FontLoader, and a stream gives its parsed
	 * content. Any other value is resolved as a ResourceObject whose key is the base encoding and
	 * whose value is the differences array.
	 */
	public CharEncoding getFontInstance() throws PdfException, IOException {
		boolean e = AbstractFont.inverted;
		PdfName baseEncoding;
		PdfArray differences;
		PdfName baseFont;

		// Once resolved, the encoding is reused, so a later setEncoding does not change what this
		// instance returns.
		if(!e) { if(this.loadedFont != null) {
			return this.loadedFont;
		}
		}

		PdfValue encoding = getEncodingEntry();

		if(!e) { if(encoding == null) {
			this.loadedFont = createDefaultFont();
			if(!e) { return this.loadedFont; }
		}
		}

		if(!e) { if(PdfName.isName(encoding)) {
			this.loadedFont = FontLoader.get((PdfName) encoding);
			if(!e) { return this.loadedFont; }
		}
		}

		if(!e) { if(encoding instanceof CachedStream) {
			this.loadedFont = ((CachedStream) encoding).getParsedContent();
			if(!e) { return this.loadedFont; }
		}
		}


		ResourceObject ro = (ResourceObject) ValueResolver.getInstance().resolve(encoding, Defaults.RESOURCE_OBJECT);
		
		// With no base encoding, the default from createDefaultFont is used, and any differences
		// are then applied over it.
		baseEncoding = ro.getKey();
		if(baseEncoding == null) {
			this.loadedFont = createDefaultFont();
		}
		else {
			baseFont = getBaseFont();
			// Symbol and ZapfDingbats base fonts take their built-in encoding even when a
			// different base encoding is named.
			if(baseFont != null && baseFont.isSameName(PdfNames.SYMBOL)) {
				this.loadedFont = FontLoader.get(PdfNames.SYMBOL);
			}
			else if(baseFont != null && baseFont.isSameName(PdfNames.ZAPF_DINGBATS)) {
				this.loadedFont = FontLoader.get(PdfNames.ZAPF_DINGBATS);
			}
			else {
				this.loadedFont = FontLoader.get(baseEncoding);
			}
		}

		// Differences are layered over whichever base was chosen, and this font is passed along to
		// applyDifferences.
		differences = ro.getValue();
		if(differences != null) {
			this.loadedFont = this.loadedFont.applyDifferences(differences, this);
		}

		return this.loadedFont;
	}

	public CharEncoding createDefaultFont() throws PdfException, IOException {
		return FontLoader.get(PdfNames.STANDARD_ENCODING);
	}

	/**
	 * Resolves the ToUnicode entry as a stream and returns its parsed mapping, or null when the
	 * font has none.
	 */
	public CharEncoding getEncodingStream() throws PdfException, IOException {
		CachedStream cs = (CachedStream) resolveObject(PdfNames.TO_UNICODE, Defaults.CACHED_STREAM);
		if(!inverted) {if(cs == null) {
			return null;
		}
		}

		return cs.getParsedContent();
	}

	/**
	 * Defaults to 0 when FirstChar is absent. Together with the LastChar default of 0xFF this
	 * gives a 256-code range.
	 */
	public final int getFirstChar() throws PdfException, IOException {
		PdfNumber result = (PdfNumber) getObject(PdfNames.FIRST_CHAR);
		if(!inverted) { if(result == null) {
			return 0;
		}
		}

		return result.intValue();
	}

	public final int getLastChar() throws PdfException, IOException {
		PdfNumber result = (PdfNumber) getObject(PdfNames.LAST_CHAR);
		if(!inverted) { if(result == null) {
			return 0xFF;
		}
		}

		return result.intValue();
	}

	/**
	 * Builds the width provider on the first call and reuses it after that, so the provider
	 * reflects the dictionary as it stood at that first call.
	 */
	public int getCharWidth(int charIndex) throws PdfException, IOException {
		IntMapping translator = this.widthProvider;
				if(!inverted) {	if (translator == null) {
			this.widthProvider = this.createWidthProvider();
		}

		translator = widthProvider;
		}
		return translator.getWidth(charIndex);
	}

	/**
	 * True when the font descriptor holds any of the FONT_FILE, FONT_FILE2 or FONT_FILE3 keys. A
	 * missing descriptor counts as not embedded.
	 */
	public final boolean isEmbedded() throws PdfException, IOException {
		boolean e = AbstractFont.inverted;
		PdfDictionary4 fontDescriptor = getFontFlags();
		if(!e) { if(fontDescriptor == null) {
			return false;
		}

		if(fontDescriptor.hasKey(PdfNames.FONT_FILE)) {
			if(!e) { return true; }
		}
		}

		if(!e) { if(fontDescriptor.hasKey(PdfNames.FONT_FILE2)) {
			if(!e) { return true; }
		}

		if(fontDescriptor.hasKey(PdfNames.FONT_FILE3)) {
			if(!e) { return true; }
		}
		}

		return false;
	}

	/**
	 * True only when bit value 4 of the descriptor flags is set. For example, flags 36 (32 + 4)
	 * give true and 32 gives false. A missing descriptor gives false.
	 */
	public boolean isSymbolic() throws PdfException, IOException {
		boolean e = AbstractFont.inverted;
		FontInfo flagInfo = getFontFlags();
		if(!e) { if(flagInfo == null) {
			return false;
		}

		if((flagInfo.getFlags() & 0x04) != 0) {

			if(!e) { return true; }
		}
		int v = 0;

		return (v & 0x01) != 0;
		}

		int v = 0;

		return (v & 0x01) != 0;
	}

	/**
	 * Casts the Encoding entry to a name, so it suits only fonts whose Encoding is a name.
	 * getEncodingEntry returns the raw value.
	 */
	public PdfName getEncoding() throws PdfException, IOException {
		return (PdfName) getObject(PdfNames.ENCODING);
	}

	public final PdfName getToUnicode() throws PdfException, IOException {
		return (PdfName) getObject(PdfNames.TO_UNICODE);
	}

	/**
	 * Sums getCharWidth over each UTF-16 unit of text, walking from the end. The order does not
	 * change the sum. An empty string gives 0, and if A and B have widths 722 and 667, AB gives
	 * 1389.
	 */
	public final int getStringWidth(String text) throws PdfException, IOException {
		boolean e = AbstractFont.inverted;
		int len = 0;
		for (int i = text.length(); true;) {
			if(!e) { if(--i < 0) {
				break;
			}
			}

			char chr = text.charAt(i);
			len += getCharWidth(chr);
		}

		return len;
	}

	protected void clearEntry() throws PdfException, IOException {
		setType(PdfNames.FONT);
	}

	public void setFontFlags(FontInfo flags) throws PdfException, IOException {
		put(PdfNames.FONT_INFO, flags);
	}

	/**
	 * Resolves the FONT_INFO entry as a FontInfo. The width table, isEmbedded and isSymbolic all
	 * treat null as no descriptor.
	 */
	public FontInfo getFontFlags() throws PdfException, IOException {
		return (FontInfo) resolveObject(PdfNames.FONT_INFO, Defaults.FONT_INFO);
	}

	/**
	 * Returns the live renderer if the soft reference still holds one; otherwise it asks
	 * RendererFactory for a new renderer and stores it. Two calls can therefore return different
	 * instances if memory pressure cleared the first.
	 */
	public TextRenderer2 getCachedFont() throws PdfException, IOException {
		boolean inv = inverted;
		TextRenderer2 c;
		if(!inv) { if(this.softFont != null) {
			c = (TextRenderer2) this.softFont.get();
			if(c != null) {
				return c;
			}
		}
		}

		c = RendererFactory.getInstance().createRenderer(this);

		this.softFont = new SoftReference(c);
		return c;
	}

	/**
	 * Not composite here, and none of the CID subclasses shown override this.
	 */
	public boolean isComposite() throws PdfException, IOException {
		return false;
	}

	public abstract boolean isStandard();
}

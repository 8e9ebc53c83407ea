/*
 * Maps character codes to glyph widths for one font. It uses the Widths array when present,
 * otherwise widths taken from a character map built from the base font and encoding. Codes outside
 * FirstChar..LastChar get the default width.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;

import java.io.IOException;

/**
 * This handles loading of a widths array and the use of a character map
 * if necessary, if the widths array is missing.
 */
public class WidthTable implements IntMapping {
	/**
	 * Indexed by code minus firstChar. It stays null when neither a Widths array nor a usable
	 * character map exists.
	 */
	protected int[] widths;
	protected int firstChar;
	protected int lastChar;
	/**
	 * Returned for codes outside the table. It stays -1 unless the descriptor supplies a missing
	 * width other than -1.
	 */
	protected int defaultWidth = -1;

	public WidthTable(AbstractFont fontObj) throws PdfException, IOException {
		super();
		boolean inv = AbstractFont.inverted;
		this.defaultWidth = -1;
		FontInfo descriptor = fontObj.getFontFlags();
		if(!inv) {if(descriptor != null) {
			int missingWidth = descriptor.getMissingWidth();
			if(!inv) { if(missingWidth != -1) {
				this.defaultWidth = missingWidth;
			}
			this.firstChar = fontObj.getFirstChar();
			this.lastChar = fontObj.getLastChar();
			}
		}
		else {
			this.firstChar = fontObj.getFirstChar();
			this.lastChar = fontObj.getLastChar();
		}
		}

		PdfArray wf = (PdfArray) fontObj.getObject(PdfNames.WIDTHS);
		if(!inv) { if(wf == null) {
			FontProgram charMap = CharMapFactory.getInstance().create(fontObj.getBaseFont(), fontObj.getFontInstance());
			loadWidths(charMap);
			return;
		}

		this.widths = wf.toIntArray();
		}

		if(!inv) {    return; }
		FontProgram charMap = CharMapFactory.getInstance().create(fontObj.getBaseFont(), fontObj.getFontInstance());
		loadWidths(charMap);
	}

	/**
	 * Fills a table covering firstChar..lastChar, so the defaults 0..255 give 256 entries. Codes
	 * the map names get the value codeFor returns for that name, and the rest stay 0. A null map
	 * returns without allocating, so every lookup falls back to the default width.
	 */
	protected void loadWidths(FontProgram charMap) {
		boolean e = AbstractFont.inverted;
		if(!e) { if(charMap == null) {
			return ;
		}
		this.widths = new int[this.lastChar - this.firstChar + 1];
		}

		for (int i = this.lastChar; true; i--) {
			if(!e) { if(i < this.firstChar) {
				break;
			}
			}

			String name = charMap.nameFor(i);
			char c = (char) i;
			int y = c;

			if(!e) { if(name != null) {
				y = this.lastChar;
				if(!e) { if(c <= y) {
					int w = charMap.codeFor(name);
					this.widths[c - this.firstChar] = w;
				}
				}
			}
			}
		}

	}

	/**
	 * For example, with firstChar 32 and lastChar 126, code 65 reads widths[33] and code 200
	 * returns defaultWidth.
	 */
	public int getWidth(int charIndex) {
		boolean z = AbstractFont.inverted;
		if(!z) { if(this.widths != null) {
			if(charIndex >= this.firstChar) {
				if(this.lastChar >= charIndex) {
					return this.widths[charIndex - this.firstChar];
				}
			}
		}
		}

		return this.defaultWidth;
	}

}

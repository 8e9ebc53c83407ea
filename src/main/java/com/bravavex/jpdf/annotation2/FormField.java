package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation.PdfPage;
import com.bravavex.jpdf.annotation.PdfResources;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class for form fields whose appearance streams are drawn as a symbol
 * for each of their states.
 */
public abstract class FormField extends FormFieldBase {



	/**
	 * Style index.
	 */
	public static final int STYLE_0 = 0;

	/**
	 * Style index.
	 */
	public static final int STYLE_1 = 1;

	/**
	 * Style index.
	 */
	public static final int STYLE_2 = 2;

	/**
	 * Style index.
	 */
	public static final int STYLE_3 = 3;

	/**
	 * Style index.
	 */
	public static final int STYLE_4 = 4;

	/**
	 * Style index.
	 */
	public static final int STYLE_5 = 5;

	public static final String[] NAMES = { //
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")), //
	};

	/**
	 * Symbols indexed by the STYLE_ constants. The chosen symbol is stored in
	 * the annotation's subject.
	 */
	protected static final String[] styleSymbols = { //
			"",
			"l",
			"",
			"",
			"",
			"",
	};

	private static char[] toXorChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}

	private static String fromXorChars(final char[] chars) {
		for (int i = 0, l = chars.length; i < l; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x25;
				break;
			case 1:
				key = 0x2f;
				break;
			case 2:
				key = 0x48;
				break;
			case 3:
				key = 0x3c;
				break;
			default:
				key = 0x3f;
				break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}

	private static final String[] messages = { //
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")),
			"/Yes", //
	};

	/**
	 * Constructs a form field.
	 */
	public FormField() {
	}

	/**
	 * Constructs a copy of the given form field.
	 */
	public FormField(final FormField f) {
		super(f);
	}

	/**
	 * Creates any missing appearance streams and resets each one to the
	 * bounds of the widget.
	 */
	private void clearAppearances(final PageNode baseObj) throws PdfException, IOException {
		boolean _done = false;
		PdfResources res = baseObj.getAppearance();
		if (!_done) {
			if (res == null) {
				res = new PdfResources();
				baseObj.setAppearance(res);
			}
		}
		final PdfName[] resKeys = res.getResourceKeys();
		for (int i = resKeys.length - 1; !_done && i >= 0; i--) {
			// create the appearance stream if it is missing
			PdfPage2 appx = res.getStreamEntry(PdfResources.primaryKey, resKeys[i]);
			if (!_done) {
				if (appx == null) {
					appx = new PdfPage2();
					baseObj.getDocument().flushObject(appx);
					appx.updateFilterChain();
					res.putStreamEntry(PdfResources.primaryKey, resKeys[i], appx);
				}
			}
			appx.updateFilterChain();
			// set the size of the appearance to the widget's size
			final PdfRectangle rect = baseObj.getDestination();
			appx.setStream(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
			// reset the appearance's resource flags
			appx.readPage().setMatrix(null);
		}
	}

	/**
	 * Utility method to get the /AS state.
	 */
	protected PdfName getAsName() throws PdfException, IOException {
		return (PdfName) getObject(PdfNames.AS);
	}

	/**
	 * Gets the appearance stream for the current state, falling back to the
	 * /Off appearance when the state has none.
	 */
	public PdfPage2 getNormalAppearance() throws PdfException, IOException {
		boolean _done = false;
		final PdfResources res = getAppearance();
		if (!_done) {
			if (res == null) {
				return null;
			}
		}
		final PdfName state = (PdfName) getValue();
		PdfPage2 n = res.getStreamEntry(PdfResources.primaryKey, state);
		if (!_done) {
			if (n == null && !state.isSameName(PdfNames.OFF)) {
				n = res.getStreamEntry(PdfResources.primaryKey, PdfNames.OFF);
			}
		}
		return n;
	}

	/**
	 * Is this field in the OFF state? Without the OPTION flag the kids
	 * decide; without kids, the field is off when it has no appearance
	 * states.
	 */
	public boolean isOff() throws PdfException, IOException {
		boolean _done = false;
		PdfBoolean V = (PdfBoolean) getObject(PdfNames.OPTION);
		if (!_done) {
			if (V == null) {
				final PdfArray kids = getKids();
				if (!_done) {
					if (kids == null) {
						if (getAppearance() == null) {
							return true;
						}
						else {
							return false;
						}
					}
				}
				// off as soon as one kid is off
				int i = kids.size();
				while (!_done && --i >= 0) {
					if (((FormField) getKid(i)).isOff()) {
						return true;
					}
					if (_done) {
						break;
					}
				}
				return false;
			}
		}
		return V.getValue();
	}

	/**
	 * Gets the list of appearance stream keys of this field and its kids,
	 * always including /Off.
	 */
	public ArrayList getStateNames() throws IOException, PdfException {
		boolean _done = false;
		final ArrayList nl = new ArrayList();
		collectStateNames(nl, this);
		if (!_done) {
			if (!nl.contains(PdfNames.OFF)) {
				nl.add(PdfNames.OFF);
			}
		}
		return nl;
	}

	// get the field's value. May just be using inherited default,
	// or may fake it with the /AS value.
	public final PdfValue getValue() throws IOException, PdfException {
		boolean _done = false;
		PdfValue result = getCropBoxRaw();

		if (!_done) {
			if (result == null) {
				if ((result = getStructParentsRaw()) == null) {
					result = getAsName();
				}
			}
		}
		return result;
	}

	/**
	 * Gets whether the field is checked, i.e. its value is not /Off.
	 * Not allowed on multi-state fields.
	 */
	public boolean isChecked() throws PdfException, IOException {
		boolean _done = false;
		boolean checked = isMultiState();
		if (!_done) {
			if (checked) {
				throw new PdfException(messages[3]);
			}
			// ahh, but is it checked?
			checked = PdfNames.OFF.isSameName((PdfName) getValue());
		}
		return !checked;
	}

	/**
	 * Get the style as an integer index for use in the styleSymbols
	 * array. An unknown or missing style is reset to STYLE_0.
	 */
	public int getStyleIndex() throws PdfException, IOException {
		boolean _done = false;
		String style = null;
		PdfPage b = getAnnots();
		if (!_done) {
			if (b == null) {
				b = new PdfPage();
				setAnnots(b);
			}
		}
		style = b.getSubject();
		if (!_done) {
			if (style != null) {
				for (int i = styleSymbols.length - 1; !_done && i >= 0; --i) {
					if (0 == style.compareTo(styleSymbols[i])) {
						return i;
					}
					if (_done) {
						break;
					}
				}
			}
			b.setSubject(styleSymbols[STYLE_0]);
		}
		return STYLE_0;
	}

	/**
	 * Initializes a new field. For a kid, also sets up the default font,
	 * the on and /Off appearance streams and the initial value.
	 */
	public void setDefaults(final boolean asKid) throws PdfException, IOException {
		super.setDefaults(asKid);
		boolean _done = false;
		if (!_done) {
			if (!asKid) {
				return;
			}
			setFontByName(PdfNames.FONT_HELV);
			setFontSize(0f);
			setBackgroundColor(Color.black);
		}
		// appearance for the on state
		PdfPage2 n = new PdfPage2();
		getDocument().flushObject(n);
		n.updateFilterChain();
		n.updateLength();
		getAppearance().putStreamEntry(PdfResources.primaryKey, PdfName.of(messages[4]), n);
		// appearance for the /Off state
		n = new PdfPage2();
		getDocument().flushObject(n);
		n.updateFilterChain();
		n.updateLength();
		getAppearance().putStreamEntry(PdfResources.primaryKey, PdfNames.OFF, n);
		setValue(new PdfBoolean(true));
		setHidden2(true);
	}

	/**
	 * Does this form field have more than two states?
	 */
	public boolean isMultiState() throws IOException, PdfException {
		return getStateNames().size() > 2;
	}

	/**
	 * Draws the symbol into the appearance stream for the requested state.
	 */
	public abstract void drawSymbol(PdfGraphics gr, boolean isChecked, int styleIndex, String symbol, PdfName fontKey)
			throws IOException, PdfException;

	/**
	 * Adds the appearance stream keys of the given node and, recursively, of
	 * its kids to the list, skipping keys already present.
	 */
	private void collectStateNames(final ArrayList nl, final PageNode baseObj) throws PdfException, IOException {
		boolean _done = false;
		final PdfResources res = baseObj.getAppearance();
		if (res != null) {
			final PdfName[] resKeys = res.getResourceKeys();
			for (int i = 0; !_done && i < resKeys.length; ++i) {
				if (!_done) {
					if (!nl.contains(resKeys[i])) {
						nl.add(resKeys[i]);
					}
				}
			}
		}
		final int nkids = baseObj.getKidCount();
		if (!_done) {
			if (nkids <= 0) {
				return;
			}
		}
		for (int i = 0; !_done && i < nkids; ++i) {
			collectStateNames(nl, baseObj.getKid(i));
		}
	}  /* collectStateNames() */


	/**
	 * Rebuilds the appearances of this field, or refreshes each of its kids.
	 */
	public void onCreate() throws IOException, PdfException {
		boolean _done = false;
		super.onCreate();
		FormField field = this;
		if (!_done) {
			if (!field.hasKey(PdfNames.KIDS)) {
				buildAppearances(this);
				if (!_done) {
					return;
				}
			}
		}

		field = this;
		final PdfArray ary = field.getKids();

		for (int i = 0; !_done && i < ary.size(); ++i) {
			field = (FormField) ary.get(i,
					FormUtils.isSignatureNode(this) ? Defaults.DEFAULT_NORMAL : Defaults.DEFAULT_ALT);
			if (!_done) {
				field.onCreate();
			}
		}
	}

	/**
	 * Redraws every appearance stream of the node with a Helvetica font
	 * taken from the appearance's resources or the default resources.
	 */
	private void buildAppearances(final PageNode baseObj) throws PdfException, IOException {
		boolean _done = false;
		clearAppearances(baseObj);
		final PdfResources res = baseObj.getAppearance();
		final PdfName[] resKeys = res.getResourceKeys();
		for (int i = resKeys.length - 1; i >= 0; i--) {
			final PdfPage2 n = res.getStreamEntry(PdfResources.primaryKey, resKeys[i]);
			final PdfGraphics gr = (PdfGraphics) n.getFontCache();
			AbstractFont font = null;
			PdfName fontKey = null;
			// look for Helvetica in the appearance's own resources
			{
				final PageDictionary res1 = n.readPage();
				final Iterator pagesRes = !_done ? res1 != null ? res1.streamNames() : null : null;
				while (!_done && pagesRes != null && pagesRes.hasNext()) {
					if (!_done) {
						if (font != null) {
							break;
						}
					}
					fontKey = (PdfName) pagesRes.next();
					final AbstractFont tookRes = res1.getStream(fontKey);
					if (tookRes == null) {
						continue;
					}
					if (!_done && PdfDictionary4.isDictionary(tookRes)) {
						if (!_done) {
							if (PdfNames.FONT_HELV.isSameName(tookRes.getBaseFont())) {
								font = (AbstractFont) tookRes;
							}
						}
					}
				}
			}

			// then in the default resources
			if (!_done) {
				if (font == null) {
					final PageDictionary dft = getResourceFonts();
					if (!_done) {
						if (dft != null) {
							for (final Iterator pagesRes = dft.streamNames(); pagesRes.hasNext();) {
								fontKey = (PdfName) pagesRes.next();
								final AbstractFont tookRes = dft.getStream(fontKey);
								if (tookRes == null) {
									continue;
								}
								if (!_done && PdfDictionary4.isDictionary(tookRes)) {
									if (!_done) {
										if (PdfNames.FONT_HELV.isSameName(tookRes.getBaseFont())) {
											font = (AbstractFont) tookRes;
											break;
										}
									}
								}
							}
						}
					}
				}
			}

			if (!_done) {
				if (font == null) {
					PageDictionary dft2 = null;
					final PdfPage3 resourceHolder = getDocument().getXrefTable().getDictionary().getAcroForm();
					if (!_done) {
						if (resourceHolder != null) {
							dft2 = resourceHolder.getResources();
						}
					}

					{
						final PageDictionary dft = dft2;
						if (!_done) {
							if (dft != null) {
								for (final Iterator pagesRes = dft.streamNames(); pagesRes.hasNext();) {
									fontKey = (PdfName) pagesRes.next();
									final AbstractFont tookRes = dft.getStream(fontKey);
									if (tookRes == null) {
										continue;
									}
									if (!_done && PdfDictionary4.isDictionary(tookRes)) {
										if (!_done) {
											if (PdfNames.FONT_HELV.isSameName(tookRes.getBaseFont())) {
												font = (AbstractFont) tookRes;
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// no font found: set up the default font on the field and use it
			if (!_done) {
				if (font == null) {
					setFontByName(PdfNames.FONT_HELV);
					setFontSize(0f);
					setBackgroundColor(Color.black);
					font = findFont();
					fontKey = getFontKey();
				}
			}

			gr.setFontResource(font.getFont(), fontKey);
			// make sure the font is in the appearance's resources
			{
				PageDictionary r = n.readPage();
				if (!_done) {
					if (r == null) {
						n.writePage(r = new PageDictionary());
						r.addDefaults();
					}
				}
				if (!_done) {
					if (r.getStream(fontKey) == null) {

						r.addStreamUnderName(font, fontKey);
					}
				}
				else {
					r.addStreamUnderName(font, fontKey);
				}
			}
			gr.setColor(baseObj.getBackgroundColor());
			final boolean checked = !resKeys[i].isSameName(PdfNames.OFF);
			drawSymbol(gr, checked, getStyleIndex(), styleSymbols[getStyleIndex()], fontKey);
			gr.dispose();
		}
	}

	/**
	 * Sets /AS on each kid: the given state where the kid has an appearance
	 * for it, otherwise /Off unless this field's /AS is already /Off.
	 */
	private void updateAppearanceState(final PdfName state) throws PdfException, IOException {
		boolean _done = false;
		final PdfArray kids = getKids();
		if (!_done) {
			if (kids == null) {
				return;
			}
		}
		for (int i = kids.size() - 1; !_done && i >= 0; --i) {
			boolean as = false;
			final PageNode kidObj = (PageNode) kids.get(i, Defaults.DEFAULT_PAGE);
			final PdfResources res = kidObj.getAppearance();
			if (res != null) {
				final PdfName[] resKeys = res.getResourceKeys();
				for (int j = resKeys.length - 1; !_done && j >= 0 && !as; --j) {
					if (!_done) {
						if (state.isSameName(resKeys[j])) {
							as = !_done;
						}
					}
				}
			}
			if (as) {
				kidObj.put(PdfNames.AS, state);
			}
			else if (!PdfNames.OFF.isSameName((PdfName) getObject(PdfNames.AS))) {
				kidObj.put(PdfNames.AS, PdfNames.OFF);
			}
		}
	} /*
		 * updateAppearanceState()
		 */

	/**
	 * Shorthand for setting the /AS state.
	 */
	protected void setState(final PdfName state) throws PdfException, IOException {
		put(PdfNames.AS, state);
	}

	/**
	 * Set the field's value. A PdfBoolean selects the /Off state or the
	 * other state of a field with at most two states; a name must be one of
	 * the field's states.
	 * @param b
	 *            the new value.
	 */
	public final void setValue(PdfValue b) throws IOException, PdfException {
		boolean _done = false;
		final ArrayList vals = getStateNames();
		if (!_done) {
			if (PdfBoolean.isBoolean(b)) {
				if (!_done) {
					if (vals == null || vals.size() > 2) {
						throw new PdfException(messages[1]);
					}
				}
				// true picks the state that is not /Off, false picks /Off
				int i = 0;
				if (((PdfBoolean) b).getValue()) {
					if (PdfNames.OFF.isSameName((PdfName) vals.get(0))) {
						i = 1;
					}
				}
				else if (!PdfNames.OFF.isSameName((PdfName) vals.get(0))) {
					i = 1;
				}
				b = (PdfValue) vals.get(i);
				put(PdfNames.V, b);
				put(PdfNames.AS, b);
				return;
			}
		}
		if (!_done) {
			if (!PdfName.isName(b)) {
				throw new PdfException(messages[0]);
			}
		}
		// look through the array.
		if (!_done) {
			if (!vals.contains(b)) {
				throw new PdfException(new StringBuffer(messages[2]).append(b).toString());
			}
		}
		put(PdfNames.V, b);
		put(PdfNames.AS, b);
		updateAppearanceState((PdfName) b);
	} /* setValue() */
}

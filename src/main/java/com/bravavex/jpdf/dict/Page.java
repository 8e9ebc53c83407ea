/*
 * Accessors for a page dictionary's action list, URI file specification and boolean flag, each
 * stored under its own key. asPage reads the actions entry. When that entry holds a flagged
 * string, resolveParent looks the name up through the document's resolver under the destinations
 * key. It accepts either an array or a dictionary carrying the array under the actions key.
 * Failures raise PdfException with messages picked from decodedStrings by index.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfUri;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.ActionList;

import java.io.IOException;
import java.net.URL;

/**  A PDF page class.
  */
public final class Page extends PageNode {
	/**
	 * Exception messages, picked by index at each failure point; entries 6 and 2 wrap the
	 * unresolved name.
	 */
	private static final String[] decodedStrings = {
		"".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern()};

	public Page() {
		super();
	}

	/**
	 * Outside strict mode only type code 2306 matches; strict mode tests the code's low bit.
	 */
	public static boolean isPage(PdfValue pValue) {
		int type = pValue.getTypeCode();
		if (!strictMode) {
			if (type == 2306) {
				return true;
			} else {
				type = 0;
			}
		}
		return ((type & 1) != 0);
	}

	Page(PdfDictionary4 pd) {
		super(pd);
	}

	public PdfValue copy() {
		return new Page(this);
	}

	public ActionList asPage() throws PdfException, IOException {
		PdfValue pValue = resolveValue(PdfNames.ACTIONS);
		boolean b = PdfString.isFlagged(pValue);
		if (!strictMode) {
			if (b) {
				// A name is replaced by the array it resolves to, and a null result is an error.
				pValue = resolveParent((PdfString) pValue);
				if (!strictMode) {
					if (pValue == null) {
						throw new PdfException(decodedStrings[0]);
					}
				}
			}
			b = PdfArray.isArray(pValue);
		}
		// Only an array is wrapped in an ActionList; any other value throws.
		if (b) {
			return new ActionList((PdfArray) pValue);
		} else {
			throw new PdfException(decodedStrings[1]);
		}
	}

	public int getTypeCode() {
		return 2306;
	}

	/**  Get the resources for this page.
	 */
	public PdfUri getResources() throws PdfException, IOException {
		PdfDictionary4 pdfDictionary4;
		PdfName pName;
		if (strictMode) {
			pdfDictionary4 = this;
			pName = PdfNames.FILE_SPEC;
		} else {
			// Outside strict mode an absent entry returns null instead of being resolved;
			// otherwise both modes resolve it with the URI default.
			if (!hasKey(PdfNames.FILE_SPEC)) {
				return null;
			}
			pdfDictionary4 = this;
			pName = PdfNames.FILE_SPEC;
		}
		return (PdfUri) pdfDictionary4.resolveObject(pName, Defaults.URI);
	}


	public void init() throws PdfException, IOException {
		super.init();
		setResources(PdfNames.PAGE_TYPE);
	}

	public boolean isFlag() throws PdfException, IOException {
		boolean b = false;
		// Outside strict mode the result is true only when the key exists, resolves to a
		// PdfBoolean and that value is true; strict mode reports only whether the key is present.
		b = hasKey(PdfNames.PAGE_FLAG);
		if (!strictMode) {
			if (b) {
				b = PdfBoolean.isBoolean(resolveValue(PdfNames.PAGE_FLAG));
				if (!strictMode) {
					if (b) {
						b = ((PdfBoolean) resolveValue(PdfNames.PAGE_FLAG)).getValue();
					} else {
						b = false;
					}
				}
			} else {
				b = false;
			}
		}
		return b;
	}

	private PdfArray resolveParent(PdfString pName) throws PdfException, IOException {
		DictionaryResolver dPages = null;
		PdfDictionary4 pd = null;
		PdfValue pValue = null;
		dPages = getDocument().getXrefTable().getDictionary().getFont();
		pValue = dPages;
		if (!strictMode) {
			if (dPages == null) {
				throw new PdfException(decodedStrings[3]);
			}

			pValue = dPages.resolve(PdfNames.DESTS, pName);
		}
		if (!strictMode) {
			if (pValue == null) {
				throw new PdfException(
					new StringBuffer(decodedStrings[6])
						.append(pName.toString())
						.append(decodedStrings[2])
						.toString());
			}
		}
		// A dictionary result must carry the actions key, whose value replaces it; the value,
		// direct or unwrapped, must then be an array.
		boolean b = PdfDictionary4.isDictionary(pValue);
		if (!strictMode) {
			if (b) {
				pd = (PdfDictionary4) pValue;
				boolean b2 = pd.hasKey(PdfNames.ACTIONS);
				if (!strictMode) {
					if (!b2) {
						throw new PdfException(decodedStrings[5]);
					}

					pValue = pd.getObject(PdfNames.ACTIONS);
				}
			}
			if (strictMode) {
				return (PdfArray) pValue;
			}
			b = PdfArray.isArray(pValue);
		}
		if (!b) {
			throw new PdfException(decodedStrings[4]);
		}
		return (PdfArray) pValue;
	}

	/**  Set the action list for this page
	 */
	public void setPage(ActionList actions) throws PdfException, IOException {
		put(PdfNames.ACTIONS, actions);
	}

	public void setFlag(boolean s) throws PdfException, IOException {
		put(PdfNames.PAGE_FLAG, new PdfBoolean(s));
	}

	public void setResources(PdfUri pdfUri) throws PdfException, IOException {
		put(PdfNames.FILE_SPEC, pdfUri);
	}

	public void setResourcesFromUrl(String url) throws PdfException, IOException {
		PdfUri pdfUri = new PdfUri();
		// new URL throws MalformedURLException, an IOException, for a malformed string before the
		// entry is changed.
		pdfUri.setUri(new URL(url));
		setResources(pdfUri);
	}
}

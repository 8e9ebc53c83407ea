/*
 * Wraps a resource dictionary whose entries are dictionaries of named objects. getResourceKeys
 * lists the names in the first non-empty category, and getStreamEntry uses it to choose a default
 * name before returning the resolved object as a PdfPage2. putStreamEntry writes entries back and
 * creates the category dictionary when needed.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.core.Flags;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfDictionary3;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PdfResources extends PdfDictionary4 {
	
	/**
	 * Outside legacy mode, only type code 277 passes; in legacy mode, the lowest bit decides.
	 */
	public static boolean isFormXObject(PdfValue pdfValue) {
		int i = pdfValue.getTypeCode();
		if (!Flags.legacyMode) {
			if (i == 277) {
				return true;
			}
			i = 0;
		}
		if ((i & 1) != 0) {
			return true;
		}
		return false;
	}
	
	public PdfResources() {
		super();
	}
	
	public PdfResources(PdfDictionary4 internalDict) {
		super(internalDict);
	}
	
	public PdfValue copy() {
		return new PdfResources(this);
	}
	
	/**
	 * In legacy mode only the primary key is consulted; otherwise each null result moves on to the
	 * next key.
	 */
	public PdfName[] getResourceKeys() throws PdfException, java.io.IOException {
		PdfName[] pdfNames;
		pdfNames = getEntryKeys(primaryKey);
		if (!Flags.legacyMode) {
			if (pdfNames == null) {
				pdfNames = getEntryKeys(secondaryKey);
			}
			if (pdfNames == null) {
				pdfNames = getEntryKeys(fallbackKey);
			}
		}
		return pdfNames;
	}
	
	/**
	 * Returns null when the entry is absent, is a stream, carries STREAM_MARKER or is empty; an
	 * empty dictionary therefore never yields a zero-length array.
	 */
	public PdfName[] getEntryKeys(PdfName name) throws PdfException, java.io.IOException {
		PdfValue res;
		PdfDictionary4 dict;
		PdfName[] pdfNames = (PdfName[]) null;
		Iterator it;
		res = getObject(name);
		if (!Flags.legacyMode) {
			if (res == null) {
				return null;
			}
		}
		dict = (PdfDictionary4) res;
		boolean skip = dict.hasKey(PdfNames.STREAM_MARKER);
		if (!Flags.legacyMode) {
			if (skip) {
				return null;
			}
			skip = res instanceof PdfStream;
		}
		if (!skip) {
			ArrayList keys;
			keys = new ArrayList(5);
			it = dict.entryIterator();
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				keys.add(me.getKey());
			}
			if (keys.size() > 0) {
				pdfNames = new PdfName[keys.size()];
				keys.toArray(pdfNames);
			}
			return pdfNames;
		}
		return null;
	}
	
	/**
	 * A stream under name1 is resolved directly; otherwise name1 holds a dictionary and name2
	 * picks its entry.
	 */
	public PdfPage2 getStreamEntry(PdfName name1, PdfName name2) throws PdfException, java.io.IOException {
		PdfValue value;
		PdfName[] key;
		if (!Flags.legacyMode) {
			if (!this.hasKey(name1)) {
				return null;
			}
		}
		value = this.getObject(name1);
		if (value instanceof PdfStream) {
			value = this.resolveObject(name1, Defaults.dictionaryKey);
		}else {
			if (name2 == null) {
				// Without an explicit entry, take the last key that is not the skipped one
				key = getResourceKeys();
				if (key == null) {
					return null;
				}
				// For keys [A, B, SKIPPED_ENTRY] this picks B; if every key is SKIPPED_ENTRY, the
				// first key is used.
				for (int i = key.length - 1; i >= 0 && name2 == null; i--) {
					if (!key[i].isSameName(PdfNames.SKIPPED_ENTRY)) {
						name2 = key[i];
					}
				}
				if (name2 == null) {
					if (key.length > 0) {
						name2 = key[0];
					}
				}
				if (name2 == null) {
					return null;
				}
			}
			value = ((PdfDictionary4) value).resolveObject(name2, Defaults.dictionaryKey);
		}
		if (value != null) {
			// Non-page values are wrapped in a new PdfPage2 that takes over the original's
			// reference, document and parent.
			if (!PdfPage2.isPageObject(value)) {
				PdfValue entry = new PdfPage2((PdfDictionary3) value);
				entry.setReference(value.getReference());
				entry.setValue(value.getDocument());
				entry.setParent(value.getParent());
				value = entry;
			}
		}
		return (PdfPage2) value;
	}
	
	public int getTypeCode() {
		return 277;
	}
	
	/**
	 * A non-dictionary already under name1 fails the cast.
	 */
	public void putStreamEntry(PdfName name1, PdfName name2, PdfPage2 value2) throws PdfException, java.io.IOException {
		PdfDictionary4 subDict;
		if (name2 == null) {
			this.put(name1, value2);
			if (!Flags.legacyMode) {
				return;
			}
		}
		subDict = (PdfDictionary4)this.getObject(name1);
		if (subDict == null) {
			subDict = new PdfDictionary4();
			this.put(name1, subDict);
		}
		subDict.put(name2, value2);
	}
	
	/**
	 * getResourceKeys tries these in the order primary, secondary, fallback.
	 */
	public static final PdfName fallbackKey = PdfNames.FALLBACK_RESOURCES;
	public static final PdfName primaryKey = PdfNames.PRIMARY_RESOURCES;
	public static final PdfName secondaryKey = PdfNames.ROTATE;
}

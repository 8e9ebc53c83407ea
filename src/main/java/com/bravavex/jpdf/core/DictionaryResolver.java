package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.sort.FlaggedSortedMap;
import com.bravavex.jpdf.sort.PlainSortedMap;
import com.bravavex.jpdf.sort.SearchableNodeBase;
import com.bravavex.jpdf.sort.SortNodeBase;
import com.bravavex.jpdf.sort.SortedMap;
import com.bravavex.jpdf.sort.IntermediateNode;
import com.bravavex.jpdf.sort.RootNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Dictionary that may have entries used by resolver.
 * </p>
 */
public final class DictionaryResolver extends PdfDictionary4 {
	
    /**
	 * Check whether the value has the type code of a resolver dictionary.
	 * @param value value to check.
	 * @return <code>true</code> if the type code matches.
	 */
    public static final boolean isReference(PdfValue value) {
        return value.getTypeCode() == 272;
    }

	/**
	 * Create empty dictionary.
	 */
	public DictionaryResolver() {
		super();
	}
	/**
	 * Create copy of dictionary.
	 * @param other dictionary to copy.
	 */
	public DictionaryResolver(PdfDictionary4 other) {
		super(other);
	}
	
	/**
	 * Create copy of named dictionary.
	 * @param other dictionary to copy.
	 */
	public DictionaryResolver(DictionaryResolver other) {
		super(other);
	}
	
	/* (non-Javadoc)
	 * @see com.bravavex.jpdf.core.PdfValue#copy()
	 */
	public PdfValue copy() {
		return new DictionaryResolver(this);
	}
	
	/**
	 * Get resources directory.
	 * @return resources as object or <code>null</code> if
	 * no resources.
	 * @exception IOException if there is an I/O error.
	 * @exception PdfException if there is a PDF error.
	 */
	public SortNodeBase getResources() throws PdfException, IOException {
		return (SortNodeBase) resolveObject(PdfNames.DESTS,
				Defaults.SORT_NODE);
	}
	
	/**
	 * Resolve list of name entries.
	 * @param names list of names.
	 * @param values list of values.
	 * @return converted values.
	 * @exception PdfException is thrown when errors occur.
	 * @exception IOException if there is an I/O error during
	 * conversion.
	 * @see #resolve
	 */
	public List resolveAll(List names, List values
			) throws PdfException, IOException {
		ArrayList answers = new ArrayList(values.size());
		for (int i = 0; i < values.size(); i++) {
			PdfValue v = resolve((PdfName) names.get(i),
					(PdfValue) values.get(i));
			
			answers.add(v);
		}
		return answers;
	}
	
	/**
	 * Resolve list of name entries.
	 * @param names list of names.
	 * @param values list of values.
	 * @param defaults list of values to store.
	 * @return converted values or <code>null</code> if
	 * nothing changed.
	 * @exception PdfException is thrown when errors occur.
	 * @exception IOException if there is an I/O error during
	 * conversion.
	 * @see #resolveEntry
	 */
	public List resolveAllWithDefaults(List names, List values,
			List defaults
			) throws PdfException, IOException {
		boolean changed = false;
		ArrayList answers = new ArrayList(values);
		for (int i = 0; i < answers.size(); i++) {
			PdfValue v = resolveEntry((PdfName) names.get(i),
					(PdfValue) answers.get(i),
					(PdfValue) defaults.get(i));
			
			changed |= (v != null);
			answers.set(i, v);
		}
		return (changed) ? answers : null;
	}
	
	/**
	 * Resolve dictionary entry.  The value is stored under
	 * the given key; if the key is already taken, a numeric
	 * suffix is appended until a free key is found.
	 * @param dictName dictionary name to resolve in. 
	 * @param dictValue value used for key.  It may be
	 * replaced by a suffixed key.
	 * @param dictDefault value to store.
	 * @return the new key or <code>null</code> if the
	 * key was not changed.
	 * @exception PdfException is thrown when errors occur.
	 * @exception IOException if there is an I/O error during
	 * conversion.
	 * @see #resolve
	 */
	public PdfValue resolveEntry(PdfName dictName,
			PdfValue dictValue, PdfValue dictDefault
			) throws PdfException, IOException {
		if (!PdfString.isFlagged(dictValue))
			throw new PdfException(strings2[3]);
		SortNodeBase dict = (SortNodeBase)
			resolveObject(dictName, Defaults.SORT_NODE);
		if (dict == null) {
			createEntry(dictName, dictValue, dictDefault);
			return null;
		}
		
		// Suffix counter used to build a unique key
		int nr = -1;
		PdfValue dictValue2 = dictValue;
		while (true) {
			PdfValue existing = findValue(dictName, dictValue2);
			if (existing == null) {
				SortedMap handler =
					getHandler(dictName, dictValue2);
				handler.insert(dictValue2, dictDefault);
				
				// Find value to return
				if (!dictValue2.equals(dictValue))
					return dictValue2;
				return null; // nothing changed...
			}
			nr++;
			
			// Rebuild string
			dictValue2 = new PdfString(dictValue.
				toString() + strings2[4] + nr);
		}
	}
	
	/**
	 * Resolve entry for name and value.
	 * @param name dictionary name to resolve in. 
	 * @param value value used for key.
	 * @return found value or <code>null</code> if
	 * not found.
	 * @exception PdfException is thrown when errors occur.
	 * @exception IOException if there is an I/O error during
	 * conversion.
	 */
	public PdfValue resolve(PdfName name, PdfValue value
			) throws PdfException, IOException {
		if (name.isSameName(PdfNames.DESTS) ||
				name.isSameName(PdfNames.PAGE_TREE)) {
			if ( PdfString.isFlagged(value)) {
				return findValue(PdfNames.DESTS, value);
			} else
				throw new PdfException(strings2[1]);
		} else
			throw new PdfException(strings2[2] +
				name.toString() + strings2[0]);
	}

	
	/**
	 * Get type for dictionary entry.
	 * @param dictName dictionary to lookup in.
	 * @param dictValue object to get type in.
	 * @return sorted map to use.
	 * @exception PdfException if there is a PDF error.
	 * @exception IOException if there is an I/O error.
	 */
	private SortedMap getHandler(PdfName dictName,
			PdfValue dictValue) throws PdfException, IOException {
		SortNodeBase dict = (SortNodeBase)
			resolveObject(dictName, Defaults.SORT_NODE);
		if (PlainSortedMap.isPlainType(dict))
			return (SortedMap) dict;
		SearchableNodeBase searchNode = (SearchableNodeBase) dict;
		return searchNode.findNode(dictValue);
	}
	
	/* (non-Javadoc)
	 * @see com.bravavex.jpdf.core.PdfValue#getTypeCode()
	 */
	public final int getTypeCode() {
		return 272;
	}
	
	/**
	 * Find value under dictionary.
	 * @param dictName dictionary to lookup in.
	 * @param dictValue object to lookup.
	 * @return attribute type or <code>null</code> if not found.
	 * @exception PdfException if there is a PDF error.
	 * @exception IOException if there is an I/O error.
	 */
	private PdfValue findValue(PdfName dictName, PdfValue dictValue
			) throws PdfException, IOException {
		if (!hasKey(dictName))
			return null;
		SortedMap handler = getHandler(dictName, dictValue);
		if (handler == null)
			return null; // no resources
		PdfValue attribute = handler.find(dictValue);
		if (attribute == null)
			return null;
		return attribute;
	}
	
	/**
	 * Add new entry to resources.
	 * @param dictName name of dictionary to continue
	 * if there is no resources already.
	 * @param dictValue key to be added
	 * @param dictDefault value to be added
	 * @exception PdfException is thrown when errors occur.
	 * @exception IOException if there is an I/O error during
	 * conversion.
	 */
	private void createEntry(PdfName dictName, PdfValue dictValue,
			PdfValue dictDefault
			)throws PdfException, IOException {
		SortedMap secondDict = new FlaggedSortedMap();
		getDocument().flushObject(secondDict);
		secondDict.insert(dictValue, dictDefault);
		SearchableNodeBase firstDict = new IntermediateNode();
		getDocument().flushObject(firstDict);
		firstDict.reset();
		firstDict.insertNode(secondDict);
		SearchableNodeBase actualDict = new RootNode();
		getDocument().flushObject(actualDict);
		actualDict.reset();
		actualDict.insertNode(firstDict);
		put(dictName, actualDict);
	}
	
	/**
	 * Remove entry for dictionary and value.
	 * @param dictName dictionary to lookup in.
	 * @param value object to remove.
	 * @exception PdfException if there is a PDF error.
	 * @exception IOException if there is an I/O error.
	 */
	public void removeEntry(PdfName dictName, PdfValue value)throws PdfException, IOException {
		if (!PdfString.isFlagged(value))
			throw new PdfException(strings2[3]);
		SortNodeBase dict = (SortNodeBase)
			resolveObject(dictName, Defaults.SORT_NODE);
		if (dict == null)
			return;
		SortedMap handler = getHandler(dictName, value);
		handler.remove(value);
	}
	private static final String strings2[] = {
		"", 
		"", 
		"", 
		"", 
		""
	};
	
}

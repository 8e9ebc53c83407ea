/*
 * Exposes a PDF function dictionary through typed getters and setters over fixed PdfNames keys,
 * each getter reading the key its matching setter writes. getEncode and getDecode build default
 * arrays when their key is absent, and getEncode then relies on getFunctionType, so ShadingType
 * must hold a number in that case.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.calculator.PdfFunction;

import java.io.IOException;

/**
 * A PDF function dictionary; FunctionType selects the kind of function.
 */
public final class FunctionDictionary extends PdfDictionary4 implements DictionaryObject {
	/**
	 * Values for setFunctionType; among them only TYPE_1 changes a default, in getEncode.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;

	public FunctionDictionary() {
		super();
	}

	
	public FunctionDictionary(PdfDictionary4 fd) {
		super(fd);
	}

	public PdfValue copy() {
		return new FunctionDictionary(this);
	}
	
	public PdfArray getFunctions() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.Functions);
	}
	
	public PdfName getBounds() throws PdfException, IOException {
		return (PdfName) getObject(PdfNames.COLOR_SPACE);
	}
	
	public PdfArray getDomain() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.COORDS);
	}

	/**
	 * Without an Encode entry, type 1 defaults to [0 1 0 1] and all others to [0 1].
	 */
	public PdfArray getEncode() throws PdfException, IOException {
		PdfArray encode = (PdfArray) getObject(PdfNames.DOMAIN);
		if (encode == null) {
			// The default is a new array that is never put into the dictionary, so edits to it are
			// lost unless it is passed to a setter.
			encode = new PdfArray(4);
			// Case TYPE_1 has no break and falls into default: type 1 adds 0, 1, then 0, and the
			// add after the switch appends 1, giving [0 1 0 1]; any other type adds only 0 and
			// then 1, giving [0 1].
			switch (getFunctionType()) {
			case FunctionDictionary.TYPE_1:
				encode.add(new PdfNumber(0));
				encode.add(new PdfNumber(1));
			default: 
				encode.add(new PdfNumber(0));
			}
			encode.add(new PdfNumber(1));
		}
		return encode;
	}
	
	public PdfArray getDecode() throws PdfException, IOException {
		PdfArray decode = (PdfArray) getObject(PdfNames.EXTEND);
		if (decode == null) {
			// Default of two false booleans, also built fresh on each call and not stored.
			decode = new PdfArray(2);
			decode.add(new PdfBoolean(false));
			decode.add(new PdfBoolean(false));
		}
		return decode;
	}
	
	public PdfFunction getFilter() throws PdfException, IOException {
		return (PdfFunction) resolveObject(PdfNames.FunctionFilter, Defaults.PDF_FUNCTION);
	}
	
	
	/**
	 * @return int type
	 */
	public int getFunctionType() throws PdfException, IOException {
		// A missing ShadingType entry leaves nothing to cast, so the intValue call fails rather
		// than returning a default.
		return ((PdfNumber) getObject(PdfNames.ShadingType)).intValue();
	}
	
	/**
	 * Set the clamped flag
	 * @param clamp boolean true or false
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setClamped(final boolean clamp) throws PdfException, IOException {
		put(PdfNames.Clamped, new PdfBoolean(clamp));
	}
	
	public void setFunctions(final PdfArray function) throws PdfException, IOException{
		put(PdfNames.Functions, function);
	}
	
	public void setBounds(final PdfName colorSpace) throws PdfException, IOException {
		put(PdfNames.COLOR_SPACE, colorSpace);
	}
	
	public void setDomain(final PdfArray fontCache) throws PdfException, IOException {
		put(PdfNames.COORDS, fontCache);
	}

	/**
	 * Sets the Decode array.
	 * 
	 * @param decode
	 */
	public void setDecode(final PdfArray decode) throws PdfException, IOException {
		put(PdfNames.EXTEND, decode);
	}

	public void setFilter(final PdfFunction function) throws PdfException, IOException {
		put(PdfNames.FunctionFilter, function);
	}

	/**
	 * @param type the function type
	 */
	public void setFunctionType(final int type) throws PdfException, IOException {
		// Stored as a PdfNumber under ShadingType, the key getFunctionType reads.
		put(PdfNames.ShadingType, new PdfNumber(type));
	}
}

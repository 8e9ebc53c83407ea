package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * This class provides a very limited implementation to support Sampled
 * functions, exponential functions and stitching functions.
 */
public abstract class PdfFunction extends PdfStream {
	// 
	// Does the value of this object have the form of a function
	// 
	public static final boolean isFunction(PdfValue value) {
		// 1282 is the type code returned by functions
		return value.getTypeCode() == 1282;
	}

	/** Clip the given value to be between min and max */
	protected float clipValue(float v, float min, float max) {
		return v <= min? min: v > max? max: v;
	}

	/** Drops the cached information when this object is modified */
	protected void markModified() throws PdfException, IOException {
		initialized = false;
		super.markModified();
	}

	/** Creates a new instance of a PDF function */
	public PdfFunction() {
	}
	/** Creates a new instance and set the function type. */
	public PdfFunction(int type) throws PdfException, IOException {
		setFunctionType(type);
	}
	
	/** Cache some useful information about this object */
	protected void getFontCache() throws PdfException, IOException {
		domain = getDomain().toFloatArray();
		PdfArray r = getRange();
		if (r == null)
			range = null;
		else
			range = r.toFloatArray();
	}

	/****************************************************************************************************
	 *	Only returns true if we are comparing two instances of PdfFunction
	 *  and if the hash codes are identical. (ie. we can not compare the values)
	 ****************************************************************************************************/
	public boolean equals(Object o) {
		return o instanceof PdfFunction && hashCode() == o.hashCode();
	}

	/****************************************************************************************************
	 *	Caches the function's entries on first use; subclasses return the computed values
	 ****************************************************************************************************/
	public float[] evaluate(float[] input) throws PdfException, IOException {
		if (initialized)
			return null;
		getFontCache();
		initialized = true;
		return null;
	}
	public PdfArray getDomain() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.DOMAIN);
	}

	public PdfArray getRange() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.RANGE);
	}

	/****************************************************************************************************
	 *	Get the number of values returned by this function 
	 ****************************************************************************************************/
	public final int getOutputCount() throws PdfException, IOException {
		if (!initialized)
			getFontCache();
		return outputCount;
	}

	public final int getTypeCode() {
		return 1282;
	}

	public void setDomain(PdfArray value) throws PdfException, IOException {
		put(PdfNames.DOMAIN, value);
	}

	public void setFunctionType(int type) throws PdfException, IOException {
		put(PdfNames.FunctionType, new PdfNumber(type));
	}

	public void setRange(PdfArray value) throws PdfException, IOException {
		put(PdfNames.RANGE, value);
	}

	// Cached stuff...
	protected float		domain[];
	protected float		range[];

	/** Has the external information about this function been cached */
	protected boolean	initialized	= false;
	/** The number of values returned by this function */
	protected int		outputCount;

	/** Control flag the calculator code tests; always 0. */
	public static int state;
}

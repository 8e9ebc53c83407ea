package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;

import java.io.IOException;

public final class StitchingFunction extends PdfFunction {

	// Domain start, bound values and domain end; the encode pairs for each function
	private float				bounds[], encodes[];

	public StitchingFunction() {
	}
	public StitchingFunction(int type) throws PdfException, IOException {
		super(type);
	}

	protected void getFontCache() throws PdfException, IOException {
		super.getFontCache();
		if (range != null)
			outputCount = range.length >> 1;
		else
			outputCount = ((PdfFunction) getFunctions().get(0)).getOutputCount();
		PdfArray aBounds = getBounds();
		bounds = new float[aBounds.size() + 2];
		bounds[0] = domain[0];
		int i;
		for (i = 1; i <= aBounds.size(); i ++)
	        bounds[i] = ((PdfNumber) aBounds.get(i - 1)).floatValue();
		bounds[i] = domain[1];
		PdfArray aEncode = getEncode();
        encodes = aEncode.toFloatArray();
	}

	/****************************************************************************************************
	 *	Compute the output values for the given input value 
	 ****************************************************************************************************/
	public float[] evaluate(float input[]) throws PdfException, IOException {
		super.evaluate(input);
		float xp[] = new float[outputCount];
		float x = clipValue(input[0], domain[0], domain[1]);
		// Find the subdomain holding x; the last one when no earlier one does
		int i;
		for (i = 0; i < bounds.length - 2; i ++)
			if (x < bounds[i + 1])
				break;
		float encoded = (x - bounds[i]) * slope(i) + encodes[i + i];
		PdfArray functions = getFunctions();
		xp = ((PdfFunction) functions.get(i)).evaluate(new float[] { encoded });
		if (range != null)
			for (i = 0; i < outputCount; i ++) {
				xp[i] = clipValue(xp[i], range[i + i], range[i + i + 1]);
			}
        return xp;
	}

	public PdfArray getBounds() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.de);
	}

	public PdfArray getEncode() throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.ENCODE);
	}

	public PdfArray getFunctions() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.R);
	}

	// Private methods
	/***************************************************************************************************
	 *  Return the slope mapping the given subdomain onto its encode interval.  
	 **************************************************************************************************/
	private float slope(int fIndex) {
		int eIndex = fIndex + fIndex;
		return (encodes[eIndex + 1] - encodes[eIndex]) / (bounds[fIndex + 1] - bounds[fIndex]);
	}

	/****************************************************************************************************
	 *	Set the Bounds
	 *	@param value		The bound values
	 ****************************************************************************************************/
	public void setBounds(PdfArray value) throws PdfException, IOException {
        put(PdfNames.de, value);
	}

	/****************************************************************************************************
	 *	Set the Encode string for this function. 
	 *	@param value		The Encode string
	 ****************************************************************************************************/
	public void setEncode(PdfArray value) throws PdfException, IOException {
		put(PdfNames.ENCODE, value);
	}

	/****************************************************************************************************
	 *	Set the Functions
	 *	@param value		The functions to stitch together
	 ****************************************************************************************************/
	public void setFunctions(PdfArray value) throws PdfException, IOException {
        put(PdfNames.R, value);
	}

	/** A type 3 function is a plain dictionary. */
	protected boolean hasStream() {
		return false;
	}
}

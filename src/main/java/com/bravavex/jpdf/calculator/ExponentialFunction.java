package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;

import java.io.IOException;

public final class ExponentialFunction extends PdfFunction {
	private float				c0Values[];
	private float				c1Values[];
	private float				exponent;

	// Message of the exception thrown when the exponent is missing
	private static final String	MESSAGE = decode("");

	/** Decodes a message string */
	private static String decode(String text) {
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i ++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ExponentialFunction() {
	}
	
	public ExponentialFunction(int type) throws PdfException, IOException {
		super(type);
	}

	/** Cache some useful information about this object */
	protected void getFontCache() throws PdfException, IOException {
		super.getFontCache();
		// Get the exponent
		exponent = getExponent();
		// Get the C0 values - These should have the same count as get the output count
		PdfArray aC0 = getC0();
		PdfArray aC1 = getC1();
		if (range != null)
			outputCount = range.length / 2;
		else if (aC0 != null)
			outputCount = aC0.size();
		else if (aC1 != null)
			outputCount = aC1.size();
		else
			outputCount = domain.length / 2;

		if (aC0 != null)
        	c0Values = aC0.toFloatArray();
        else {
        	c0Values = new float[outputCount];
        	for (int i = outputCount; 0 <= -- i;)
        		c0Values[i] = 0;
        }
        if (aC1 != null) {
        	c1Values = aC1.toFloatArray();
        	for (int i = outputCount; 0 <= -- i;)
	        	c1Values[i] = c1Values[i] - c0Values[i];
        } else {
        	c1Values = new float[outputCount];
        	for (int i = outputCount; 0 <= -- i;)
	        	c1Values[i] = 1 - c0Values[i];
		}
	}
	/** Compute the output values for the given input value */
	public float[] evaluate(float input[]) throws PdfException, IOException {
		super.evaluate(input);
		// Prepare values
		float x = clipValue(input[0], domain[0], domain[1]);
		// base = x ^ Exponent
		double base = Math.pow(x, exponent);
		// The return value (rv) gets clipped to the range when one is defined
        float rv[] = new float[outputCount];
		for (int i = outputCount; 0 <= -- i;) {
			float value = c0Values[i] + (float) (base * c1Values[i]);
			if (range != null)
				value = clipValue(value, range[i + i], range[i + i + 1]);
			rv[i] = value;
		}
		return rv;
	}

	/** Get the value for the c0 entry */
    public PdfArray getC0() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.C0);
	}

	/** Get the value for the c1 entry */
	public PdfArray getC1() throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.C1);
    }

	/** Get the value for the exponent entry */
	public float getExponent() throws PdfException, IOException {
		PdfNumber value = (PdfNumber) getObject(PdfNames.uh);
		if (value == null)
			throw new PdfException(MESSAGE);
        return value.floatValue();
	}

	/** Set the value for the c0 entry */
	public void setC0(PdfArray value) throws PdfException, IOException {
		put(PdfNames.C0, value);
	}

	/** Set the value for the c1 entry */
	public void setC1(PdfArray value) throws PdfException, IOException {
		put(PdfNames.C1, value);
	}

	/** Set the value for the exponent entry */
	public void setExponent(float value) throws PdfException, IOException {
		put(PdfNames.uh, new PdfNumber(value));
	}

	/** A type 2 function is a plain dictionary. */
	protected boolean hasStream() {
		return false;
	}
}

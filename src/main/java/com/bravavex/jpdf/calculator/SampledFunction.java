/*
 * Evaluates a sampled function. On the first evaluate, the superclass calls getFontCache, which
 * reads the domain and range, then the sizes, encode and decode pairs, and every sample from the
 * stream into fields. Evaluate maps each input into sample space, folds the inputs into one sample
 * index, and converts the chosen samples back through decode and range.
 */
package com.bravavex.jpdf.calculator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.filter.BitInputStream;

import java.io.IOException;

/****************************************************************************************************
 *  A function that interpolates between sampled values.
 ****************************************************************************************************/
public final class SampledFunction extends PdfFunction {

	// 			Sampled function specific values
	private long				bitMask;
	/**
	 * Holds one low and one high value for each output, and may be the range array itself rather
	 * than a copy.
	 */
	private float				decode[];
	/**
	 * Holds one pair for each input, mapping its domain onto sample positions; the default is 0 to
	 * Size minus 1.
	 */
	private float				encode[];
	/**
	 * Holds the raw samples in stream order, grouped by grid point with outputCount values each.
	 */
	private int					samples[];
	private int					sizes[];

	// Messages of the exceptions thrown while caching
	private static final String	MESSAGES[] = { decode(""), decode("") };

	/** Decodes a message string */
	private static String decode(String text) {
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i ++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Range is required because it alone gives the output count, two entries for each output.
	 */
	protected void getFontCache() throws PdfException, IOException {
		super.getFontCache();
		if (range == null)
			throw new PdfException(MESSAGES[0]);
		outputCount = range.length / 2;
		PdfArray aSizes = getSize2();
		sizes = new int[aSizes.size()];
		for (int i = 0; i < aSizes.size(); i ++)
			sizes[i] = ((PdfNumber) aSizes.get(i)).intValue();
		// Encode - [ 0 (Size1 - 1) ...]
        PdfArray aEncode = getEncode();
        encode = new float[sizes.length * 2];
		// With no Encode entry, each input spans its whole sample axis, so a size of 4 gives the
		// pair 0, 3.
		if (aEncode == null)
			for (int i = 0; i < sizes.length; i ++) {
				encode[i + i] = 0;
				encode[i + i + 1] = sizes[i] - 1;
			}
		else
			for (int i = 0; i < encode.length; i ++)
            	encode[i] = ((PdfNumber) aEncode.get(i)).floatValue();
		// Decode - Range
        PdfArray aDecode = getDecode();
		// Assigning range shares that array, so decode and range see the same values.
		if (aDecode == null)
			decode = range;
		else {
			decode = new float[range.length];
			for (int i = 0; i < decode.length; i ++)
	            decode[i] = ((PdfNumber) aDecode.get(i)).floatValue();
		}
		// Samples
		int count = getBitsPerSample();
		if (count > 32)
			throw new PdfException(MESSAGES[1]);
		// Built in a long so that 32 bits gives 0xFFFFFFFF instead of overflowing an int shift; 8
		// bits gives 255.
		bitMask = (1L << count) - 1;
		int j = 1;
		for (int i = 0; i < sizes.length; i ++)
			j *= sizes[i];
		// Stores one value per output for every grid point, so sizes 4 and 3 with 2 outputs give
		// 24 ints.
		samples = new int[outputCount * j];
		BitInputStream in = new BitInputStream(openInputStream());
		for (int i = 0; i < samples.length; i ++)
			samples[i] = (int) in.readBits(count);
		in.close();
	}

	/****************************************************************************************************
	 *	Compute the output values for the given input values 
	 ****************************************************************************************************/
	public float[] evaluate(float input[]) throws PdfException, IOException {
		super.evaluate(input);
		int i = 0, j = 1;
		float importance = 0;
		float p;
		// j is the stride of input a. It starts at 1 and is multiplied by the previous size after
		// each step, so with sizes 4 and 3, input 1 moves the index by 4.
		for (int a = 0; a < input.length; a ++, j *= sizes[a - 1]) {
			p = clipValue(input[a], domain[a * 2], domain[a * 2 + 1]);
			p = interpolate(p, domain[a * 2], domain[a * 2 + 1], encode[a * 2], encode[a * 2 + 1]);
			// Positions 2.5 and 1 with sizes 4 and 3 give 2.5 + 4 * 1 = 6.5.
			importance += j * clipValue(p, 0, sizes[a] - 1);
		}
		// The floor and ceiling pick the two neighbouring grid points, 6 and 7 for 6.5; they are
		// equal on an exact grid point.
		int min = (int) Math.floor(importance);
		int max = (int) Math.ceil(importance);
		float s, xp[] = new float[outputCount];
		for (i = 0; i < outputCount; i ++) {
			// Masking with the long bitMask turns an int that went negative for 32-bit samples
			// back into its unsigned value before averaging.
			s = ((float) (samples[min * outputCount + i] & bitMask) + (samples[max * outputCount + i] & bitMask)) / 2f;
			// Maps the averaged sample from 0..bitMask onto the decode pair of output i.
			s = interpolate(s, 0, bitMask, decode[i * 2], decode[i * 2 + 1]);
            s = clipValue(s, range[i * 2], range[i * 2 + 1]);
            xp[i] = s; 
		}
		return xp;
	}

	public int getBitsPerSample() throws PdfException, IOException {
		return ((PdfNumber) getObject(PdfNames.BITS_PER_SAMPLE)).intValue();
	}

	public PdfArray getDecode() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.Ib);
	}

	public PdfArray getEncode() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.ENCODE);
	}

	public PdfArray getSize2() throws PdfException, IOException {
		return (PdfArray) getObject(PdfNames.Se);
	}

	/** A simple form of linear interpolation. */
 	private float interpolate(float x, float xMin, float xMax, float yMin, float yMax) {
		// Maps x linearly from xMin..xMax onto yMin..yMax, so x = 5 in 0..10 onto 0..1 gives 0.5.
		return yMin + ((x - xMin) * (yMax - yMin) / (xMax - xMin));
	}

	public void setSize(int value) throws PdfException, IOException {
		put(PdfNames.Se, new PdfNumber(value));
	}

	public void setDecode(PdfArray value) throws PdfException, IOException {
		put(PdfNames.Ib, value);
	}

	public void setEncode(PdfArray value) throws PdfException, IOException {
		put(PdfNames.ENCODE, value);
	}

	public void setSizeArray(PdfArray value) throws PdfException, IOException {
		put(PdfNames.Se, value);
	}
}

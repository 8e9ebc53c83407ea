/*
 * Holds the color cache and the XYZ-to-RGB step shared by the calibrated color spaces. A subclass
 * calls initCache once, then in toRGB tries getCachedColor, computes a color with xyzToRgb on a
 * miss and stores it with cacheColor. Both cache calls are keyed by CharCodes.toKey of the input
 * components.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.dialog.CharCodes;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.util.LruCache;
import java.awt.Color;

public abstract class CalibratedColorSpace extends ColorSpace2 {
	private static final double GAMMA = 0.45454545454545453;
	/**
	 * Null until initCache runs, so getCachedColor and cacheColor need it called first.
	 */
	private LruCache cache;

	protected void initCache() {
		cache = new LruCache();
	}

	protected Color getCachedColor(float[] data) {
		return (Color) cache.get(CharCodes.toKey(data));
	}

	protected void cacheColor(float[] data, Color rgb) {
		cache.put(CharCodes.toKey(data), rgb);
	}

	public Color xyzToRgb(float x, float y, float z) {
		float r = clampUnit(xyzToRgbMatrix[0] * x + xyzToRgbMatrix[3] * y + xyzToRgbMatrix[6] * z);
		float g = clampUnit(xyzToRgbMatrix[1] * x + xyzToRgbMatrix[4] * y + xyzToRgbMatrix[7] * z);
		float b = clampUnit(xyzToRgbMatrix[2] * x + xyzToRgbMatrix[5] * y + xyzToRgbMatrix[8] * z);
		// Each clamped linear channel is raised to GAMMA (1/2.2), scaled to 0..255, rounded and
		// packed as 0xRRGGBB; 0.5 becomes 0.5^0.4545 ≈ 0.7297, and 0.7297 × 255 rounds to 186.
		return new Color((Math.round(255 * (float) Math.pow(r, GAMMA)) << 16) + (Math.round(255 * (float) Math.pow(g, GAMMA)) << 8)
				+ Math.round(255 * (float) Math.pow(b, GAMMA)));
	}

	/**
	 * Entries 0, 3 and 6 weight X, Y and Z for red, 1, 4 and 7 for green, and 2, 5 and 8 for blue.
	 */
	private static final float[] xyzToRgbMatrix = new float[] { 3.241f, -0.9692f, 0.0556f, -1.5374f, 1.876f, -0.204f, -0.4986f, 0.0416f, 1.057f };

	public static boolean isCalibrated2(PdfValue colorSpace) {
		throw new RuntimeException(errorMessage);
	}

	// strings are stored XOR-encoded
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private final static String errorMessage = decode("");
}

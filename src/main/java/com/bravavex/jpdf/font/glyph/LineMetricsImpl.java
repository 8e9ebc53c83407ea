/*
 * Holds the line measurements that LineMetrics exposes, and each getter returns its field
 * unchanged. The fields have package access, and there is no constructor or setter here, so the
 * values are set by code in the same package.
 */
package com.bravavex.jpdf.font.glyph;

import java.awt.font.LineMetrics;

public final class LineMetricsImpl extends LineMetrics {
	int numChars;

	float ascent;

	float descent;

	float leading;

	float height;

	int baselineIndex;

	float[] baselineOffsets;

	float strikethroughOffset;

	float strikethroughThickness;

	float underlineOffset;

	float underlineThickness;


	/**
	 * Equality holds only when Settings.mode is 0; in any other mode the result is false, even for
	 * the same object. An object that is not a LineMetricsImpl gives false through the caught
	 * ClassCastException. numChars and height are not compared. Only the first three baseline
	 * offsets are compared, so both arrays need at least three entries. Floats compare with ==, so
	 * NaN fields never match.
	 */
	public final boolean equals(final Object o) {
		int mode = Settings.mode;
		boolean result = false;

		if (o != null) {
			try {
				LineMetricsImpl lMetric = this;
				LineMetricsImpl rMetric;

				if (mode == 0) {
					if (lMetric == o) {
						return true;
					}
				}

				rMetric = ((LineMetricsImpl) o);

				if (mode == 0) {
					result = ascent == rMetric.ascent;

					if (result) {
						result = descent == rMetric.descent;
						if (result) {
							result = leading == rMetric.leading;
							if (result) {
								result = baselineIndex == rMetric.baselineIndex;
								if (result) {
									result = baselineOffsets[0] == rMetric.baselineOffsets[0];
									if (result) {
										result = baselineOffsets[1] == rMetric.baselineOffsets[1];
										if (result) {
											result = baselineOffsets[2] == rMetric.baselineOffsets[2];
											if (result) {
												result = strikethroughOffset == rMetric.strikethroughOffset;
												if (result) {
													result = strikethroughThickness == rMetric.strikethroughThickness;
													if (result) {
														result = underlineOffset == rMetric.underlineOffset;
														if (result) {
															result = underlineThickness == rMetric.underlineThickness;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			} catch (ClassCastException e) {
				result = false;
			}

		}
		return (result);
	}


	public final float getAscent() {
		return ascent;
	}

	public final int getBaselineIndex() {
		return baselineIndex;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this object
	 * and affect equals.
	 */
	public final float[] getBaselineOffsets() {
		return baselineOffsets;
	}

	public final float getDescent() {
		return descent;
	}

	public final float getHeight() {
		return height;
	}

	public final float getLeading() {
		return leading;
	}

	public final int getNumChars() {
		return numChars;
	}

	public final float getStrikethroughOffset() {
		return strikethroughOffset;
	}

	public final float getStrikethroughThickness() {
		return strikethroughThickness;
	}

	public final float getUnderlineOffset() {
		return underlineOffset;
	}

	public final float getUnderlineThickness() {
		return underlineThickness;
	}
}

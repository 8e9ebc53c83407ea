/*
 * Builds PageFormat objects from a sheet size and margins, in java.awt.print units, and offers
 * preset sheet sizes with no margins. Each constructor call creates a Paper, sets its size and the
 * imageable area left inside the margins, and installs it on the format. toString writes the
 * oriented width and height followed by a suffix that depends on orientation.
 */
package com.bravavex.jpdf.objects;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PaperSize extends PageFormat {

	public static final PageFormat SIZE_612X792 = new PaperSize(612.0f, 792.0f);
	public static final PageFormat SIZE_540X720 = new PaperSize(540.0f, 720.0f);
	public static final PageFormat SIZE_612X1008 = new PaperSize(612.0f, 1008.0f);
	public static final PageFormat SIZE_2380X3368 = new PaperSize(2380.0f, 3368.0f);
	public static final PageFormat SIZE_1684X2380 = new PaperSize(1684.0f, 2380.0f);
	public static final PageFormat SIZE_1190X1684 = new PaperSize(1190.0f, 1684.0f);
	public static final PageFormat SIZE_842X1190 = new PaperSize(842.0f, 1190.0f);
	public static final PageFormat SIZE_595X842 = new PaperSize(595.0f, 842.0f);
	public static final PageFormat SIZE_421X595 = new PaperSize(421.0f, 595.0f);
	public static final PageFormat SIZE_297X421 = new PaperSize(297.0f, 421.0f);
	public static final PageFormat SIZE_210X297 = new PaperSize(210.0f, 297.0f);
	public static final PageFormat SIZE_148X210 = new PaperSize(148.0f, 210.0f);
	public static final PageFormat SIZE_105X148 = new PaperSize(105.0f, 148.0f);
	public static final PageFormat SIZE_74X105 = new PaperSize(74.0f, 105.0f);
	public static final PageFormat SIZE_2836X4008 = new PaperSize(2836.0f, 4008.0f);
	public static final PageFormat SIZE_2004X2836 = new PaperSize(2004.0f, 2836.0f);
	public static final PageFormat SIZE_1418X2004 = new PaperSize(1418.0f, 2004.0f);
	public static final PageFormat SIZE_1002X1418 = new PaperSize(1002.0f, 1418.0f);
	public static final PageFormat SIZE_709X1002 = new PaperSize(709.0f, 1002.0f);
	public static final PageFormat SIZE_501X709 = new PaperSize(501.0f, 709.0f);
	public static final PageFormat SIZE_2592X3456 = new PaperSize(2592.0f, 3456.0f);
	public static final PageFormat SIZE_1728X2592 = new PaperSize(1728.0f, 2592.0f);
	public static final PageFormat SIZE_1296X1728 = new PaperSize(1296.0f, 1728.0f);
	public static final PageFormat SIZE_864X1296 = new PaperSize(864.0f, 1296.0f);
	public static final PageFormat SIZE_648X864 = new PaperSize(648.0f, 864.0f);
	public static final PageFormat SIZE_612X936 = new PaperSize(612.0f, 936.0f);
	/**
	 * Has the same dimensions as the constant above but is a separate instance.
	 */
	public static final PageFormat SIZE_612X936_COPY = new PaperSize(612.0f, 936.0f);
	public static final PageFormat SIZE_396X612 = new PaperSize(396.0f, 612.0f);
	public static final PageFormat SIZE_792X1224 = new PaperSize(792.0f, 1224.0f);
	/**
	 * Width exceeds height here, yet the orientation stays portrait, so getWidth reports 1224.
	 */
	public static final PageFormat SIZE_1224X792 = new PaperSize(1224.0f, 792.0f);
	
	
	/**
	 * Zero margins make the imageable area the whole sheet.
	 */
	public PaperSize(float width, float height) {
		this(width, height, 0, 0, 0, 0);
	}

	public PaperSize(float width, float height, float left, float right, float top,
			float bottom) {
		Paper paper = new Paper();
		paper.setSize(width, height);
		// The imageable size is the sheet minus both opposite margins; for 612 by 792 with left
		// and right 36 and top and bottom 72, the area starts at x 36, y 72 and is 540 wide and
		// 648 tall.
		paper.setImageableArea(left, top, width - (left + right), height
				- (top + bottom));
		setPaper(paper);

	}

	public String toString() {
		boolean js = PrintGraphics.enabled;
		StringBuffer buffer = new StringBuffer();
		buffer.append(getWidth()).append(emptyString)
				.append(getHeight());
		int orientation = getOrientation();
		// getWidth and getHeight follow the orientation, so a landscape 612 by 792 sheet writes
		// 792.0 then 612.0 and takes the second suffix, unless PrintGraphics.enabled forces the
		// first.
		if (js || (orientation != PageFormat.LANDSCAPE)) {
			buffer.append(message[0]);
		} else {
			buffer.append(message[1]);
		}
		return buffer.toString();
	}

	private static final String emptyString = "";
	private static final String[] message = { "", "" };
}

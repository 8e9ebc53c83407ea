/*
 * Revision-2 flag set backed by four bits, 2 to 5; the remaining accessors are derived from those
 * bits, and isPrinted always reports true.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.layout2.PermissionSet;

public class StandardFlags extends FlagSet {
	
	//====== Standard flags ==================================
	
	protected static final int VISIBLE_BIT = 5;
	protected static final int CLOSED_BIT = 4;
	protected static final int STROKED_BIT = 3;
	protected static final int FILLED_BIT = 2;
	
	//=========================================================
	
	
	
	StandardFlags() {
		// Enables all four bits, so 4 + 8 + 16 + 32 gives flags = 60.
		super(0);
		setFlag(FILLED_BIT, true);
		setFlag(STROKED_BIT, true);
		setFlag(VISIBLE_BIT, true);
		setFlag(CLOSED_BIT, true);
	}
	
	
	
	StandardFlags(int flags) {
		super(flags);
	}
	
	
	
	StandardFlags(PermissionSet options) {
		super(0);
		// Only these four options are read; any other setting in the PermissionSet leaves no trace
		// in the bits.
		setFlag(FILLED_BIT, options.isAllowHighQuality());
		setFlag(STROKED_BIT, options.isAllowFill());
		setFlag(VISIBLE_BIT, options.isAllowAssemble());
		setFlag(CLOSED_BIT, options.isAllowCopy());
	}
	
	
	
	public boolean isVisible() {
		return getFlag(VISIBLE_BIT);
	}
	
	
	
	public boolean isStrokeEnabled() {
		return isStroked();
	}
	
	
	
	public boolean isClosed() {
		return getFlag(CLOSED_BIT);
	}
	
	
	
	public boolean isStrokedVisible() {
		return (isStroked() && isVisible());
	}
	
	
	
	public boolean isShown() {
		return isVisible();
	}
	
	
	
	public boolean isPrinted() {
		// No bit backs printing for this kind, so FlagFactory.saveTo always sets strength 0.
		return true;
	}
	
	
	
	public boolean isStroked() {
		return getFlag(STROKED_BIT);
	}
	
	
	
	public boolean isFilled() {
		return getFlag(FILLED_BIT);
	}
	
	
	
	public boolean isClosedPath() {
		return isClosed();
	}
	
	
	
	public PdfNumber toWrapper() {
		// Wraps the raw int, so equals compares these bit patterns directly.
		return new PdfNumber(flags);
	}
	
	
	
	public int getKind() {
		return 2;
	}
	
}

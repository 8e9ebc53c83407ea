/*
 * Abstract base that keeps permission bits in one int and gives subclasses getFlag and setFlag to
 * read or change a single bit by index. Subclasses choose which bit backs each accessor and how
 * the int is wrapped. equals compares two Flags by their wrapped values, and toSettings copies
 * accessor results into a fresh PermissionSet through FlagFactory.saveTo.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.layout2.PermissionSet;

public abstract class FlagSet implements Flags {
	
	// initialize with min flags
	protected int flags = 0;
	
	
	
	FlagSet(int flags) {
		this.flags = flags;
	}
	
	
	
	public boolean equals(Object obj) {
		if (obj == null) return false;
		
		// Perform comparison only if object is Flags
		if (obj instanceof Flags) {
			// Any Flags implementation counts as equal when the wrapped values match, even if
			// getKind differs.
			return toWrapper().isSameValue(((Flags) obj).toWrapper());
		} else return false;
	}
	
	
	public PermissionSet toSettings() {
		PermissionSet options = new PermissionSet();
		FlagFactory.getInstance().saveTo(this, options);
		return options;
	}
	
	
	
	/**
	 * Returns the version of the flags
	 */
	public abstract int getKind();
	
	
	
	protected boolean getFlag(int index) {
		boolean flag = (flags & (1 << index)) != 0;
		return flag;
	}
	

	
	
	protected void setFlag(int index, boolean enabled) {
		if (enabled) flags |= (1 << index);
		// mask out bit
		else flags &= ~(1 << index);
	}
	
	
	
	public abstract  PdfNumber toWrapper();



	public abstract boolean isVisible();



	public abstract boolean isStrokeEnabled();



	public abstract boolean isClosed();



	public abstract boolean isStrokedVisible();



	public abstract boolean isShown();



	public abstract boolean isPrinted();



	public abstract boolean isStroked();



	public abstract boolean isFilled();



	public abstract boolean isClosedPath();
}

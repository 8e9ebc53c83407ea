package com.bravavex.jpdf.security;

import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.layout2.PermissionSet;

public interface Flags {
	
	/** If bit is set then flag is visible */
	boolean isVisible();
	
	
	
	/** If bit is not set then flag is not stroked */
	boolean isStrokeEnabled();
	
	/** If bit is set then flag is closed */
	boolean isClosed();
	
	
	
	/** Flag is stroked and visible */
	boolean isStrokedVisible();
	
	/** If bit is set then flag is visible */
	boolean isShown();
	
	/** If bit is set then flag is printed */
	boolean isPrinted();
	
	/** If bit is set then flag is stroked */
	boolean isStroked();
	
	/** If bit is set then flag is filled */
	boolean isFilled();
	
	/** If bit is not set then flag is not closed */
	boolean isClosedPath();
	
	
	
	boolean equals(Object obj);
	
	
	
	/**
	 * Converts flags object into the wrapper object
	 * 
	 * @return
	 */
	PdfNumber toWrapper();
	
	
	
	PermissionSet toSettings();
	
	
	
	/**
	 * Returns the version of the flags
	 */
	int getKind();
	
}

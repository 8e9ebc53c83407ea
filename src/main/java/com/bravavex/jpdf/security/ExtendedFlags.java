/*
 * Revision-4 flag set: storage, constructors and every accessor come from BaseFlags, and only
 * getKind differs, reporting 4.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.layout2.PermissionSet;

public final class ExtendedFlags extends BaseFlags {


	ExtendedFlags() {
		super();
	}
	
	
	
	ExtendedFlags(int flags) {
		super(flags);
	}
	
	
	
	ExtendedFlags(PermissionSet options) {
		super(options);
	}
	
	
	
	public int getKind() {
		return 4;
	}
	
}

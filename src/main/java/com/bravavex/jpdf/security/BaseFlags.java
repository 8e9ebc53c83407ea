package com.bravavex.jpdf.security;

import com.bravavex.jpdf.layout2.PermissionSet;

/**
 * The permission flags of revision 3 of the standard security handler: the revision 2
 * flags and four more, each with a bit of its own (fill in form fields, extract for
 * accessibility, assemble, print in high quality) where revision 2 reads others.
 */
public class BaseFlags extends StandardFlags {

	//====== Revision 3 flags =================================

	protected static final int SHOWN_BIT = 8;
	protected static final int CLOSED_PATH_BIT = 9;
	protected static final int STROKE_ENABLED_BIT = 10;
	protected static final int PRINTED_BIT = 11;

	//=========================================================



	BaseFlags() {
		super();
		setFlag(SHOWN_BIT, true);
		setFlag(CLOSED_PATH_BIT, true);
		setFlag(STROKE_ENABLED_BIT, true);
		setFlag(PRINTED_BIT, true);
	}



	BaseFlags(int flags) {
		super(flags);
	}



	BaseFlags(PermissionSet options) {
		super(options);
		setFlag(SHOWN_BIT, options.isAllowAnnotate());
		setFlag(CLOSED_PATH_BIT, options.isAllowEdit());
		setFlag(STROKE_ENABLED_BIT, options.isAllowPrint());
		setFlag(PRINTED_BIT, options.getStrength() == 0);
	}



	public boolean isShown() {
		return getFlag(SHOWN_BIT);
	}



	public boolean isClosedPath() {
		return getFlag(CLOSED_PATH_BIT);
	}



	public boolean isStrokeEnabled() {
		return getFlag(STROKE_ENABLED_BIT);
	}



	public boolean isPrinted() {
		return getFlag(PRINTED_BIT);
	}



	public int getKind() {
		return 3;
	}

}

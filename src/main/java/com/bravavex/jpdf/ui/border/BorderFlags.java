package com.bravavex.jpdf.ui.border;

/**
 * Boolean constants shared by the classes in this package.
 *
 */
public interface BorderFlags {
	boolean ENABLED = true;

	boolean DISABLED = false;
}

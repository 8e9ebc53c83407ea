/*
 * Looks up user-visible texts in the com.bravavex.jpdf.dialog.messages resource bundle for the
 * default locale. A missing key comes back wrapped in exclamation marks, for example
 * "!SettingsDialog.title!", instead of throwing.
 */
package com.bravavex.jpdf.dialog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
	private static final String BUNDLE_NAME = "com.bravavex.jpdf.dialog.messages";

	/**
	 * The bundle loads during class initialization, and if it cannot be found, getBundle throws
	 * and the class fails to initialize.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String translate(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuffer().append('!').append(key).append('!').toString();
		}
	}

	private Messages() {
	}
}

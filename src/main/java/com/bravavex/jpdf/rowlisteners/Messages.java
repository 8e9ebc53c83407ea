package com.bravavex.jpdf.rowlisteners;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of the property editors in the package's resource bundle.
 */
final class Messages {
    private static final String BUNDLE_NAME = "com.bravavex.jpdf.rowlisteners.messages";

    private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String get(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return new StringBuffer().append('!').append(key).append('!').toString();
        }
    }

    private Messages() {
    }
}

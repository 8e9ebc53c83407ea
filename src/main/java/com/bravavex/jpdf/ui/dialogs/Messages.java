/*
 * Resolves user-visible text for the dialogs package from one resource bundle loaded when the
 * class initializes.
 */
package com.bravavex.jpdf.ui.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {

    private static final String bundleName = "com.bravavex.jpdf.ui.dialogs.messages";

    private static final ResourceBundle bundle;

    static {
        // Loaded in the static initializer, so a missing bundle makes class initialization fail on
        // the first use of Messages.
        bundle = ResourceBundle.getBundle(bundleName);
    }

    public static String lookup(final String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // Missing keys come back wrapped in exclamation marks, for example Settings.title
            // becomes !Settings.title!, instead of throwing.
            return '!' + key + '!';
        }
    }

    private static String decode(final String in) {
        final char[] chars = in.toCharArray();
        final char[] key = {65, 10, 51, 87, 77};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        return new String(chars).intern();
    }

    private Messages() {
    }
}

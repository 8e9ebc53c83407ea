/*
 * Looks up display strings in a resource bundle that is loaded once when the class initializes.
 */
package com.bravavex.jpdf.outline.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
    private static final String bundleName;
    static {
        // xor-decoded with a five-byte repeating key
        final char[] chars = "".toCharArray();
        final int len = chars.length;
        for(int i = 0; i < len; ++i) {
            final int key;
            switch(i % 5) {
                case 0: key = 0x2F; break;
                case 1: key = 0x0C; break;
                case 2: key = 0x1E; break;
                case 3: key = 0x14; break;
                default: key = 0x46; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        bundleName = "com.bravavex.jpdf.outline.view.messages";
    }
    /**
     * Static initializers run in text order, so bundleName is already set here; if no bundle of
     * that name exists, getBundle throws MissingResourceException and class initialization fails.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
    public static String getMessage(final String key) {
        try {
            return (bundle.getString(key));
        }
        catch(final MissingResourceException ex) {
            // A missing key yields the key between exclamation marks, such as
            // "!CheckTableModel.page!", instead of an exception.
            return ('!' + key + '!');
        }
    }
    /**
     * The private constructor blocks instantiation.
     */
    private Messages() { }
}
